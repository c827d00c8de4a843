// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse: the outcome of a transaction.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    private final boolean success;

    /**
     * Takes only a success flag, unlike Vault, whose EconomyResponse is built from amount,
     * balance, ResponseType and error message.
     */
    public EconomyResponse(boolean success) {
        this.success = success;
    }

    public boolean transactionSuccess() {
        return success;
    }
}
