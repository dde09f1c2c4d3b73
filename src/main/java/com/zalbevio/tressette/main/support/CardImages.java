/*
 * Holds process-wide card artwork state as public static fields: thirteen arrays of drawable
 * resource ids, one per deck style, plus a shared Random, a background Drawable and two boolean
 * flags that start true. Every array is filled once, when the class is first initialized.
 * napoletaneIds and sicilianeIds are filled by their field initializers and the other eleven by
 * the static block, so none of the thirteen is null once any code can read it. Each array lists 40
 * ids in the same order, so a given index points to the same card position in every deck style.
 */
package com.zalbevio.tressette.main.support;

import android.graphics.drawable.Drawable;

import com.zalbevio.tressettegratis.R;

import java.util.Random;

/**
 * All members are static, so every reader and writer shares one copy of this state. Creating an
 * instance adds nothing.
 */
public final class CardImages {
    /**
     * Assigned in the static block below, not here. Like every deck array, it holds 40 ids.
     */
    public static int[] bergamascheIds;
    public static int[] bolognesiIds;
    /**
     * Has no initializer and nothing in this class assigns it, so it stays null until some other
     * code sets it.
     */
    public static Drawable background;
    /**
     * Starts explicitly null and nothing in this class fills it. Code that reads it must handle
     * the null case until it has been assigned.
     */
    public static int[] cachedIds = null;
    /**
     * Defaults to true. Since it is public and mutable, any code can change it for the whole
     * process.
     */
    public static boolean enabled = true;
    public static int[] frenchIds;
    public static int[] genoveseIds;
    public static int[] milaneseIds;
    /**
     * Set in the static block, so it is non-null once class initialization finishes. The one
     * shared instance serves every caller.
     */
    public static Random random;
    /**
     * Holds 40 ids in four groups of ten, ordered by the first number and then the second. The
     * index is (first - 1) * 10 + (second - 1): for example, nap_3_5 is at (3 - 1) * 10 + (5 - 1)
     * = 24. Every other deck array uses this layout, so adding or removing an entry shifts every
     * later index.
     */
    public static int[] napoletaneIds = new int[]{R.drawable.nap_1_1,R.drawable.nap_1_2,R.drawable.nap_1_3,R.drawable.nap_1_4,R.drawable.nap_1_5,R.drawable.nap_1_6,R.drawable.nap_1_7,R.drawable.nap_1_8,R.drawable.nap_1_9,R.drawable.nap_1_10,R.drawable.nap_2_1,R.drawable.nap_2_2,R.drawable.nap_2_3,R.drawable.nap_2_4,R.drawable.nap_2_5,R.drawable.nap_2_6,R.drawable.nap_2_7,R.drawable.nap_2_8,R.drawable.nap_2_9,R.drawable.nap_2_10,R.drawable.nap_3_1,R.drawable.nap_3_2,R.drawable.nap_3_3,R.drawable.nap_3_4,R.drawable.nap_3_5,R.drawable.nap_3_6,R.drawable.nap_3_7,R.drawable.nap_3_8,R.drawable.nap_3_9,R.drawable.nap_3_10,R.drawable.nap_4_1,R.drawable.nap_4_2,R.drawable.nap_4_3,R.drawable.nap_4_4,R.drawable.nap_4_5,R.drawable.nap_4_6,R.drawable.nap_4_7,R.drawable.nap_4_8,R.drawable.nap_4_9,R.drawable.nap_4_10};
    public static int[] piemonteseIds;
    public static int[] romagnoleIds;
    public static int[] sardeIds;
    /**
     * Java runs field initializers and static blocks in textual order. This array is therefore
     * complete before the static block below runs, just like napoletaneIds.
     */
    public static int[] sicilianeIds = new int[]{R.drawable.sic_1_1,R.drawable.sic_1_2,R.drawable.sic_1_3,R.drawable.sic_1_4,R.drawable.sic_1_5,R.drawable.sic_1_6,R.drawable.sic_1_7,R.drawable.sic_1_8,R.drawable.sic_1_9,R.drawable.sic_1_10,R.drawable.sic_2_1,R.drawable.sic_2_2,R.drawable.sic_2_3,R.drawable.sic_2_4,R.drawable.sic_2_5,R.drawable.sic_2_6,R.drawable.sic_2_7,R.drawable.sic_2_8,R.drawable.sic_2_9,R.drawable.sic_2_10,R.drawable.sic_3_1,R.drawable.sic_3_2,R.drawable.sic_3_3,R.drawable.sic_3_4,R.drawable.sic_3_5,R.drawable.sic_3_6,R.drawable.sic_3_7,R.drawable.sic_3_8,R.drawable.sic_3_9,R.drawable.sic_3_10,R.drawable.sic_4_1,R.drawable.sic_4_2,R.drawable.sic_4_3,R.drawable.sic_4_4,R.drawable.sic_4_5,R.drawable.sic_4_6,R.drawable.sic_4_7,R.drawable.sic_4_8,R.drawable.sic_4_9,R.drawable.sic_4_10};
    public static int[] trentineIds;
    public static int[] trevigianeIds;
    public static int[] triestineIds;
    /**
     * Defaults to true, like enabled. It is a public mutable flag shared by the whole process.
     */
    public static boolean animated = true;

    static {
        // Builds the img_ id list in a local variable and then stores it in frenchIds. It follows
        // the same 40-entry, four-by-ten order as the other decks.
        int[] ids = new int[]{R.drawable.img_1_1,R.drawable.img_1_2,R.drawable.img_1_3,R.drawable.img_1_4,R.drawable.img_1_5,R.drawable.img_1_6,R.drawable.img_1_7,R.drawable.img_1_8,R.drawable.img_1_9,R.drawable.img_1_10,R.drawable.img_2_1,R.drawable.img_2_2,R.drawable.img_2_3,R.drawable.img_2_4,R.drawable.img_2_5,R.drawable.img_2_6,R.drawable.img_2_7,R.drawable.img_2_8,R.drawable.img_2_9,R.drawable.img_2_10,R.drawable.img_3_1,R.drawable.img_3_2,R.drawable.img_3_3,R.drawable.img_3_4,R.drawable.img_3_5,R.drawable.img_3_6,R.drawable.img_3_7,R.drawable.img_3_8,R.drawable.img_3_9,R.drawable.img_3_10,R.drawable.img_4_1,R.drawable.img_4_2,R.drawable.img_4_3,R.drawable.img_4_4,R.drawable.img_4_5,R.drawable.img_4_6,R.drawable.img_4_7,R.drawable.img_4_8,R.drawable.img_4_9,R.drawable.img_4_10};
        frenchIds = ids;
        // The remaining deck arrays do not depend on each other, so the order of these assignments
        // makes no difference. Each must still keep exactly 40 entries in the shared layout.
        bergamascheIds = new int[]{R.drawable.ber_1_1,R.drawable.ber_1_2,R.drawable.ber_1_3,R.drawable.ber_1_4,R.drawable.ber_1_5,R.drawable.ber_1_6,R.drawable.ber_1_7,R.drawable.ber_1_8,R.drawable.ber_1_9,R.drawable.ber_1_10,R.drawable.ber_2_1,R.drawable.ber_2_2,R.drawable.ber_2_3,R.drawable.ber_2_4,R.drawable.ber_2_5,R.drawable.ber_2_6,R.drawable.ber_2_7,R.drawable.ber_2_8,R.drawable.ber_2_9,R.drawable.ber_2_10,R.drawable.ber_3_1,R.drawable.ber_3_2,R.drawable.ber_3_3,R.drawable.ber_3_4,R.drawable.ber_3_5,R.drawable.ber_3_6,R.drawable.ber_3_7,R.drawable.ber_3_8,R.drawable.ber_3_9,R.drawable.ber_3_10,R.drawable.ber_4_1,R.drawable.ber_4_2,R.drawable.ber_4_3,R.drawable.ber_4_4,R.drawable.ber_4_5,R.drawable.ber_4_6,R.drawable.ber_4_7,R.drawable.ber_4_8,R.drawable.ber_4_9,R.drawable.ber_4_10};
        bolognesiIds = new int[]{R.drawable.bol_1_1,R.drawable.bol_1_2,R.drawable.bol_1_3,R.drawable.bol_1_4,R.drawable.bol_1_5,R.drawable.bol_1_6,R.drawable.bol_1_7,R.drawable.bol_1_8,R.drawable.bol_1_9,R.drawable.bol_1_10,R.drawable.bol_2_1,R.drawable.bol_2_2,R.drawable.bol_2_3,R.drawable.bol_2_4,R.drawable.bol_2_5,R.drawable.bol_2_6,R.drawable.bol_2_7,R.drawable.bol_2_8,R.drawable.bol_2_9,R.drawable.bol_2_10,R.drawable.bol_3_1,R.drawable.bol_3_2,R.drawable.bol_3_3,R.drawable.bol_3_4,R.drawable.bol_3_5,R.drawable.bol_3_6,R.drawable.bol_3_7,R.drawable.bol_3_8,R.drawable.bol_3_9,R.drawable.bol_3_10,R.drawable.bol_4_1,R.drawable.bol_4_2,R.drawable.bol_4_3,R.drawable.bol_4_4,R.drawable.bol_4_5,R.drawable.bol_4_6,R.drawable.bol_4_7,R.drawable.bol_4_8,R.drawable.bol_4_9,R.drawable.bol_4_10};
        genoveseIds = new int[]{R.drawable.gen_1_1,R.drawable.gen_1_2,R.drawable.gen_1_3,R.drawable.gen_1_4,R.drawable.gen_1_5,R.drawable.gen_1_6,R.drawable.gen_1_7,R.drawable.gen_1_8,R.drawable.gen_1_9,R.drawable.gen_1_10,R.drawable.gen_2_1,R.drawable.gen_2_2,R.drawable.gen_2_3,R.drawable.gen_2_4,R.drawable.gen_2_5,R.drawable.gen_2_6,R.drawable.gen_2_7,R.drawable.gen_2_8,R.drawable.gen_2_9,R.drawable.gen_2_10,R.drawable.gen_3_1,R.drawable.gen_3_2,R.drawable.gen_3_3,R.drawable.gen_3_4,R.drawable.gen_3_5,R.drawable.gen_3_6,R.drawable.gen_3_7,R.drawable.gen_3_8,R.drawable.gen_3_9,R.drawable.gen_3_10,R.drawable.gen_4_1,R.drawable.gen_4_2,R.drawable.gen_4_3,R.drawable.gen_4_4,R.drawable.gen_4_5,R.drawable.gen_4_6,R.drawable.gen_4_7,R.drawable.gen_4_8,R.drawable.gen_4_9,R.drawable.gen_4_10};
        milaneseIds = new int[]{R.drawable.mil_1_1,R.drawable.mil_1_2,R.drawable.mil_1_3,R.drawable.mil_1_4,R.drawable.mil_1_5,R.drawable.mil_1_6,R.drawable.mil_1_7,R.drawable.mil_1_8,R.drawable.mil_1_9,R.drawable.mil_1_10,R.drawable.mil_2_1,R.drawable.mil_2_2,R.drawable.mil_2_3,R.drawable.mil_2_4,R.drawable.mil_2_5,R.drawable.mil_2_6,R.drawable.mil_2_7,R.drawable.mil_2_8,R.drawable.mil_2_9,R.drawable.mil_2_10,R.drawable.mil_3_1,R.drawable.mil_3_2,R.drawable.mil_3_3,R.drawable.mil_3_4,R.drawable.mil_3_5,R.drawable.mil_3_6,R.drawable.mil_3_7,R.drawable.mil_3_8,R.drawable.mil_3_9,R.drawable.mil_3_10,R.drawable.mil_4_1,R.drawable.mil_4_2,R.drawable.mil_4_3,R.drawable.mil_4_4,R.drawable.mil_4_5,R.drawable.mil_4_6,R.drawable.mil_4_7,R.drawable.mil_4_8,R.drawable.mil_4_9,R.drawable.mil_4_10};
        piemonteseIds = new int[]{R.drawable.pie_1_1,R.drawable.pie_1_2,R.drawable.pie_1_3,R.drawable.pie_1_4,R.drawable.pie_1_5,R.drawable.pie_1_6,R.drawable.pie_1_7,R.drawable.pie_1_8,R.drawable.pie_1_9,R.drawable.pie_1_10,R.drawable.pie_2_1,R.drawable.pie_2_2,R.drawable.pie_2_3,R.drawable.pie_2_4,R.drawable.pie_2_5,R.drawable.pie_2_6,R.drawable.pie_2_7,R.drawable.pie_2_8,R.drawable.pie_2_9,R.drawable.pie_2_10,R.drawable.pie_3_1,R.drawable.pie_3_2,R.drawable.pie_3_3,R.drawable.pie_3_4,R.drawable.pie_3_5,R.drawable.pie_3_6,R.drawable.pie_3_7,R.drawable.pie_3_8,R.drawable.pie_3_9,R.drawable.pie_3_10,R.drawable.pie_4_1,R.drawable.pie_4_2,R.drawable.pie_4_3,R.drawable.pie_4_4,R.drawable.pie_4_5,R.drawable.pie_4_6,R.drawable.pie_4_7,R.drawable.pie_4_8,R.drawable.pie_4_9,R.drawable.pie_4_10};
        romagnoleIds = new int[]{R.drawable.rom_1_1,R.drawable.rom_1_2,R.drawable.rom_1_3,R.drawable.rom_1_4,R.drawable.rom_1_5,R.drawable.rom_1_6,R.drawable.rom_1_7,R.drawable.rom_1_8,R.drawable.rom_1_9,R.drawable.rom_1_10,R.drawable.rom_2_1,R.drawable.rom_2_2,R.drawable.rom_2_3,R.drawable.rom_2_4,R.drawable.rom_2_5,R.drawable.rom_2_6,R.drawable.rom_2_7,R.drawable.rom_2_8,R.drawable.rom_2_9,R.drawable.rom_2_10,R.drawable.rom_3_1,R.drawable.rom_3_2,R.drawable.rom_3_3,R.drawable.rom_3_4,R.drawable.rom_3_5,R.drawable.rom_3_6,R.drawable.rom_3_7,R.drawable.rom_3_8,R.drawable.rom_3_9,R.drawable.rom_3_10,R.drawable.rom_4_1,R.drawable.rom_4_2,R.drawable.rom_4_3,R.drawable.rom_4_4,R.drawable.rom_4_5,R.drawable.rom_4_6,R.drawable.rom_4_7,R.drawable.rom_4_8,R.drawable.rom_4_9,R.drawable.rom_4_10};
        sardeIds = new int[]{R.drawable.sar_1_1,R.drawable.sar_1_2,R.drawable.sar_1_3,R.drawable.sar_1_4,R.drawable.sar_1_5,R.drawable.sar_1_6,R.drawable.sar_1_7,R.drawable.sar_1_8,R.drawable.sar_1_9,R.drawable.sar_1_10,R.drawable.sar_2_1,R.drawable.sar_2_2,R.drawable.sar_2_3,R.drawable.sar_2_4,R.drawable.sar_2_5,R.drawable.sar_2_6,R.drawable.sar_2_7,R.drawable.sar_2_8,R.drawable.sar_2_9,R.drawable.sar_2_10,R.drawable.sar_3_1,R.drawable.sar_3_2,R.drawable.sar_3_3,R.drawable.sar_3_4,R.drawable.sar_3_5,R.drawable.sar_3_6,R.drawable.sar_3_7,R.drawable.sar_3_8,R.drawable.sar_3_9,R.drawable.sar_3_10,R.drawable.sar_4_1,R.drawable.sar_4_2,R.drawable.sar_4_3,R.drawable.sar_4_4,R.drawable.sar_4_5,R.drawable.sar_4_6,R.drawable.sar_4_7,R.drawable.sar_4_8,R.drawable.sar_4_9,R.drawable.sar_4_10};
        trentineIds = new int[]{R.drawable.tre_1_1,R.drawable.tre_1_2,R.drawable.tre_1_3,R.drawable.tre_1_4,R.drawable.tre_1_5,R.drawable.tre_1_6,R.drawable.tre_1_7,R.drawable.tre_1_8,R.drawable.tre_1_9,R.drawable.tre_1_10,R.drawable.tre_2_1,R.drawable.tre_2_2,R.drawable.tre_2_3,R.drawable.tre_2_4,R.drawable.tre_2_5,R.drawable.tre_2_6,R.drawable.tre_2_7,R.drawable.tre_2_8,R.drawable.tre_2_9,R.drawable.tre_2_10,R.drawable.tre_3_1,R.drawable.tre_3_2,R.drawable.tre_3_3,R.drawable.tre_3_4,R.drawable.tre_3_5,R.drawable.tre_3_6,R.drawable.tre_3_7,R.drawable.tre_3_8,R.drawable.tre_3_9,R.drawable.tre_3_10,R.drawable.tre_4_1,R.drawable.tre_4_2,R.drawable.tre_4_3,R.drawable.tre_4_4,R.drawable.tre_4_5,R.drawable.tre_4_6,R.drawable.tre_4_7,R.drawable.tre_4_8,R.drawable.tre_4_9,R.drawable.tre_4_10};
        trevigianeIds = new int[]{R.drawable.trv_1_1,R.drawable.trv_1_2,R.drawable.trv_1_3,R.drawable.trv_1_4,R.drawable.trv_1_5,R.drawable.trv_1_6,R.drawable.trv_1_7,R.drawable.trv_1_8,R.drawable.trv_1_9,R.drawable.trv_1_10,R.drawable.trv_2_1,R.drawable.trv_2_2,R.drawable.trv_2_3,R.drawable.trv_2_4,R.drawable.trv_2_5,R.drawable.trv_2_6,R.drawable.trv_2_7,R.drawable.trv_2_8,R.drawable.trv_2_9,R.drawable.trv_2_10,R.drawable.trv_3_1,R.drawable.trv_3_2,R.drawable.trv_3_3,R.drawable.trv_3_4,R.drawable.trv_3_5,R.drawable.trv_3_6,R.drawable.trv_3_7,R.drawable.trv_3_8,R.drawable.trv_3_9,R.drawable.trv_3_10,R.drawable.trv_4_1,R.drawable.trv_4_2,R.drawable.trv_4_3,R.drawable.trv_4_4,R.drawable.trv_4_5,R.drawable.trv_4_6,R.drawable.trv_4_7,R.drawable.trv_4_8,R.drawable.trv_4_9,R.drawable.trv_4_10};
        triestineIds = new int[]{R.drawable.tri_1_1,R.drawable.tri_1_2,R.drawable.tri_1_3,R.drawable.tri_1_4,R.drawable.tri_1_5,R.drawable.tri_1_6,R.drawable.tri_1_7,R.drawable.tri_1_8,R.drawable.tri_1_9,R.drawable.tri_1_10,R.drawable.tri_2_1,R.drawable.tri_2_2,R.drawable.tri_2_3,R.drawable.tri_2_4,R.drawable.tri_2_5,R.drawable.tri_2_6,R.drawable.tri_2_7,R.drawable.tri_2_8,R.drawable.tri_2_9,R.drawable.tri_2_10,R.drawable.tri_3_1,R.drawable.tri_3_2,R.drawable.tri_3_3,R.drawable.tri_3_4,R.drawable.tri_3_5,R.drawable.tri_3_6,R.drawable.tri_3_7,R.drawable.tri_3_8,R.drawable.tri_3_9,R.drawable.tri_3_10,R.drawable.tri_4_1,R.drawable.tri_4_2,R.drawable.tri_4_3,R.drawable.tri_4_4,R.drawable.tri_4_5,R.drawable.tri_4_6,R.drawable.tri_4_7,R.drawable.tri_4_8,R.drawable.tri_4_9,R.drawable.tri_4_10};
        // The no-argument Random constructor seeds itself differently on each run, so random
        // sequences are not repeatable between launches.
        random = new Random();
    }
}
