// Stand-in for GeneralLib's BlockFilter: picks the blocks a chunk regeneration may restore.
package org.generallib.nms.world;

public interface BlockFilter {
    boolean allow(int blockID, byte data);
}
