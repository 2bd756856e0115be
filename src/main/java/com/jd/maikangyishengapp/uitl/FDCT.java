/*
 * Computes an 8x8 two-dimensional forward DCT as two separable one-dimensional passes. It works on
 * a private copy of the input. The first pass transforms each row in place, and the second
 * transforms each column of that row output. Each pass pairs mirrored samples (0,7), (1,6), (2,5)
 * and (3,4). The even outputs come from their sums, and the odd outputs come from their
 * differences.
 */
package com.jd.maikangyishengapp.uitl;

public class FDCT implements DCT {
    /**
     * 
     * Forward discrete cosine transform of an 8x8 block
     * 
     */

    public static double[][] fDctTransform(double[][] ablk) {
        /*
         * Rows
         */
        double[][] blk = new double[8][8];

        // Copy the input so the caller's array stays unchanged; the input must be at least 8x8, or
        // indexing throws ArrayIndexOutOfBoundsException.
        for (int l = 0; l < 8; l++)
            for (int m = 0; m < 8; m++) {
                blk[l][m] = ablk[l][m];
            }

        // Row pass: every output of a row is computed from locals taken before any cell of that
        // row is overwritten, so the in-place writes are fine.
        for (int i = 0; i <= 7; i++) {
            double s07 = blk[i][0] + blk[i][7];
            double s16 = blk[i][1] + blk[i][6];
            double s25 = blk[i][2] + blk[i][5];
            double s34 = blk[i][3] + blk[i][4];
            double s0734 = s07 + s34;
            double s1625 = s16 + s25;
            double d07 = blk[i][0] - blk[i][7];
            double d16 = blk[i][1] - blk[i][6];
            double d25 = blk[i][2] - blk[i][5];
            double d34 = blk[i][3] - blk[i][4];
            // d0734 and d1625 are differences of the pair sums, not of d07/d34, and they feed only
            // the even outputs 2 and 6.
            double d0734 = s07 - s34;
            double d1625 = s16 - s25;

            // Example: a row of eight 1.0 values gives s0734 = s1625 = 4, so output 0 is 0.5*C4*8
            // ≈ 2.828. Every other output is 0 because all differences vanish.
            blk[i][0] = 0.5 * (C4 * (s0734 + s1625));
            blk[i][1] = 0.5 * (C1 * d07 + C3 * d16 + C5 * d25 + C7 * d34);
            blk[i][2] = 0.5 * (C2 * d0734 + C6 * d1625);
            blk[i][3] = 0.5 * (C3 * d07 - C7 * d16 - C1 * d25 - C5 * d34);
            blk[i][4] = 0.5 * (C4 * (s0734 - s1625));
            blk[i][5] = 0.5 * (C5 * d07 - C1 * d16 + C7 * d25 + C3 * d34);
            blk[i][6] = 0.5 * (C6 * d0734 - C2 * d1625);
            blk[i][7] = 0.5 * (C7 * d07 - C5 * d16 + C3 * d25 - C1 * d34);
        }

        /*
         * Columns
         */

        for (int i = 0; i <= 7; i++) {
            // Column pass must run after all rows are done, since it reads the row outputs. For an
            // all-ones block, column 0 holds eight 2.828 values and becomes 0.5*C4*8*2.828 ≈ 8.0,
            // and every other cell ends at 0.
            double s07 = blk[0][i] + blk[7][i];
            double s16 = blk[1][i] + blk[6][i];
            double s25 = blk[2][i] + blk[5][i];
            double s34 = blk[3][i] + blk[4][i];
            double s0734 = s07 + s34;
            double s1625 = s16 + s25;
            double d07 = blk[0][i] - blk[7][i];
            double d16 = blk[1][i] - blk[6][i];
            double d25 = blk[2][i] - blk[5][i];
            double d34 = blk[3][i] - blk[4][i];
            double d0734 = s07 - s34;
            double d1625 = s16 - s25;

            blk[0][i] = 0.5 * (C4 * (s0734 + s1625));
            blk[1][i] = 0.5 * (C1 * d07 + C3 * d16 + C5 * d25 + C7 * d34);
            blk[2][i] = 0.5 * (C2 * d0734 + C6 * d1625);
            blk[3][i] = 0.5 * (C3 * d07 - C7 * d16 - C1 * d25 - C5 * d34);
            blk[4][i] = 0.5 * (C4 * (s0734 - s1625));
            blk[5][i] = 0.5 * (C5 * d07 - C1 * d16 + C7 * d25 + C3 * d34);
            blk[6][i] = 0.5 * (C6 * d0734 - C2 * d1625);
            blk[7][i] = 0.5 * (C7 * d07 - C5 * d16 + C3 * d25 - C1 * d34);
        }

        // Returns the newly allocated array, with the DC term at [0][0].
        return blk;
    }

}
