/*
 * Keeps cumulative match and tournament counters in the default SharedPreferences, each stored as
 * three $-separated integers. recordMatch and recordTournament each update an overall key and then
 * a more specific key. Both updates go through a read, parseStats, add and write cycle that
 * commits synchronously.
 */
package com.zalbevio.tressette.main.support;

import android.app.Activity;
import android.preference.PreferenceManager;

public final class StatsStore {
    // Stats are stored as "first$second$third" and the given amounts are added to each part.
    private static void addStatsTriple(Activity activity, int firstDelta, int secondDelta, int thirdDelta, String key) {
        int[] parseStats = parseStats(PreferenceManager.getDefaultSharedPreferences(activity).getString(key, ""));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, "" + (firstDelta + parseStats[1]) + "$" + (parseStats[2] + secondDelta) + "$" + (parseStats[3] + thirdDelta)).commit();
    }

    /**
     * Works like addStatsTriple but writes the third part back unchanged. A key with no stored
     * value starts from zeros.
     */
    private static void addStatsPartial(Activity activity, int firstDelta, int secondDelta, String key) {
        int[] parseStats = parseStats(PreferenceManager.getDefaultSharedPreferences(activity).getString(key, ""));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, "" + (firstDelta + parseStats[1]) + "$" + (parseStats[2] + secondDelta) + "$" + (parseStats[3] + 0)).commit();
    }

    /**
     * Sizes other than 3, 5, 7 or 9 leave the prefix empty, so the per-size counter is then
     * written under the suffix alone.
     */
    public static void recordTournament(Activity activity, String suffix, int tournamentSize, int firstDelta, int secondDelta) {
        addStatsPartial(activity, firstDelta, secondDelta, "StatTotaleTornei");
        String prefix = "";
        if (tournamentSize == 3) {
            prefix = "StatTornei-3-";
        } else if (tournamentSize == 5) {
            prefix = "StatTornei-5-";
        } else if (tournamentSize == 7) {
            prefix = "StatTornei-7-";
        } else if (tournamentSize == 9) {
            prefix = "StatTornei-9-";
        }
        addStatsPartial(activity, firstDelta, secondDelta, prefix + suffix);
    }

    // Returns {sum, first, second, third}; all zero when the value has fewer than three parts.
    public static int[] parseStats(String value) {
        // A value with no $, such as the default for a missing key, splits into one part and reads
        // as zeros. Parts beyond the third are ignored, and a non-numeric part throws
        // NumberFormatException.
        String[] parts = value.split("\\$");
        int[] stats = new int[4];
        if (parts.length < 3) {
            stats[0] = 0;
            stats[1] = 0;
            stats[2] = 0;
            stats[3] = 0;
        } else {
            int first = Integer.parseInt(parts[0]);
            int second = Integer.parseInt(parts[1]);
            int third = Integer.parseInt(parts[2]);
            stats[0] = first + second + third;
            stats[1] = first;
            stats[2] = second;
            stats[3] = third;
        }
        return stats;
    }

    /**
     * The overall total is written and committed before the suffix-specific key, each in its own
     * commit.
     */
    public static void recordMatch(Activity activity, String suffix, int firstDelta, int secondDelta, int thirdDelta) {
        addStatsTriple(activity, firstDelta, secondDelta, thirdDelta, "StatTotalePartite");
        addStatsTriple(activity, firstDelta, secondDelta, thirdDelta, "StatPartite-" + suffix);
    }
}
