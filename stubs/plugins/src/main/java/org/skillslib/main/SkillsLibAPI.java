// Stand-in for SkillsLib's org.skillslib.main.SkillsLibAPI: the registry of skill providers.
package org.skillslib.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.skillslib.manager.interfaces.SkillsProvider;

public class SkillsLibAPI {
    private static final List<SkillsProvider> providers = new CopyOnWriteArrayList<>();

    /** Adds the provider, replacing an earlier one from the same plug-in (by name). */
    public static void registerSkillsProvider(SkillsProvider provider) {
        String name = provider.getProvider().getName();
        providers.removeIf(p -> p.getProvider().getName().equals(name));
        providers.add(provider);
    }

    public static List<SkillsProvider> getSkillsProviders() {
        return providers;
    }

    public static void reset() {
        providers.clear();
    }
}
