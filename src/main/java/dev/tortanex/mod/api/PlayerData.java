package dev.tortanex.mod.api;

/**
 * Records the server's stats and match history replies are parsed into.
 */
public final class PlayerData {

    private PlayerData() {}

    /** A player's career: wire order is name, the five kit MMRs, the five kit ranks, wins, losses. */
    public record PlayerStats(
            String minecraft_name,
            int sword_mmr, int axe_mmr, int smp_mmr, int potion_mmr, int neth_pot_mmr,
            int sword_rank, int axe_rank, int smp_rank, int potion_rank, int neth_pot_rank,
            int total_wins, int total_losses) {}

    /**
     * One played match. Wire order: player1_name:player2_name:winner_name:player1_score:player2_score:
     * player1_mmr:player2_mmr:player1_mmr_change:player2_mmr_change:rounds:duration_seconds:mode:arena:played_at
     */
    public record MatchEntry(
            String player1_name, String player2_name, String winner_name,
            int player1_score, int player2_score,
            int player1_mmr, int player2_mmr,
            int player1_mmr_change, int player2_mmr_change,
            int rounds, int duration_seconds,
            String mode, String arena, String played_at) {}
}
