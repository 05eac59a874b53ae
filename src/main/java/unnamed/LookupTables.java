/*
 * Builds two jagged lookup tables when the interface is first initialized and keeps them in two
 * shared fields, shortTables and byteTables. Each initializer allocates fifteen groups, fills the
 * rows of every group, and returns the outer array. Rows are written either element by element,
 * which leaves unset slots at Java's default of zero, or as full array literals; within one group
 * both forms give rows of the same length. Every row of short group 0 has index 13 set, either to
 * a running count or to -1. Byte rows end with -1, apart from the groups that hold a single zero.
 * The shortTables initializer runs before the byteTables one because of their textual order, and
 * neither reads the other.
 */
package unnamed;

/**
 * An interface with no abstract methods, used only as a holder for two tables. Its fields are
 * implicitly public, static and final. Both initializers run together the first time a field is
 * read or a static method of the interface is called, and the JVM runs them once per class loader.
 */
public interface LookupTables {
    /**
     * Holds the array returned by initShortTables. The final reference cannot be reassigned, but
     * the elements are ordinary array slots. Every reader shares these same array objects, so a
     * write to any element is seen by all of them.
     */
    short[][][] shortTables = initShortTables();
    /**
     * Built after shortTables. Its group indices run 0 to 14, the same range as shortTables, but
     * the group sizes and row lengths differ between the two tables, so an index that is valid in
     * one table can be out of range in the other.
     */
    byte[][][] byteTables = initByteTables();

    /**
     * Fills groups 0 to 14 in ascending order and returns the outer array. Each call allocates new
     * arrays, so a direct call returns an independent copy and does not touch the field. The local
     * variable has the same name as the interface field and shadows it, so every use inside this
     * method refers to the local array.
     */
    static short[][][] initShortTables() {
        // Fifteen slots, indices 0 to 14. Every slot is assigned a group below, so none is null
        // when the method returns.
        short[][][] shortTables = new short[15][][];

        // Rows 0 to 80 are each assigned exactly once. All of them have 14 elements, while every
        // other group in this method uses 13. Index 13 is therefore valid only for rows of this
        // group.
        short[][] group0 = new short[81][];

        // A row variable is named by the group and position it is stored at: row0_0 goes to
        // group0[0], byteRow3_0 to byteGroup3[0]. The store on the left of each assignment is what
        // decides placement; the names only tell where to look.
        short[] row0_0 = new short[14];
        // Unassigned slots stay zero, so this row reads {0, 0, 20, 40, -9, -40, 0, 0, 1, -9, -38,
        // 17, 38, 68}: indices 0, 1, 6 and 7 are zero.
        row0_0[2] = 20;   row0_0[3] = 40;   row0_0[4] = -9;   row0_0[5] = -40;
        row0_0[8] = 1;    row0_0[9] = -9;   row0_0[10] = -38;
        row0_0[11] = 17;  row0_0[12] = 38;  row0_0[13] = 68;
        // Index 13 rises by one per row across rows 0 to 9, from 68 here to 77 in row0_9. Rows 10
        // to 14 set it to -1, and rows 15 to 17 resume at 78, 79 and 80. These values are literal
        // constants, so inserting or reordering rows does not renumber them.
        group0[0] = row0_0;

        short[] row0_1 = new short[14];
        row0_1[0] = 20;   row0_1[2] = 26;   row0_1[3] = 39;   row0_1[4] = -13;  row0_1[5] = -39;
        row0_1[8] = 1;    row0_1[9] = -9;   row0_1[10] = -38;
        row0_1[11] = 17;  row0_1[12] = 38;  row0_1[13] = 69;
        group0[1] = row0_1;

        short[] row0_2 = new short[14];
        row0_2[0] = 46;   row0_2[2] = 22;   row0_2[3] = 38;   row0_2[4] = -8;   row0_2[5] = -38;
        row0_2[8] = 1;    row0_2[9] = -9;   row0_2[10] = -38;
        row0_2[11] = 17;  row0_2[12] = 38;  row0_2[13] = 70;
        group0[2] = row0_2;

        short[] row0_3 = new short[14];
        row0_3[0] = 68;   row0_3[2] = 21;   row0_3[3] = 40;   row0_3[4] = -9;   row0_3[5] = -40;
        row0_3[8] = 1;    row0_3[9] = -9;   row0_3[10] = -38;
        row0_3[11] = 17;  row0_3[12] = 38;  row0_3[13] = 71;
        group0[3] = row0_3;

        short[] row0_4 = new short[14];
        row0_4[0] = 89;   row0_4[2] = 25;   row0_4[3] = 39;   row0_4[4] = -13;  row0_4[5] = -39;
        row0_4[8] = 1;    row0_4[9] = -9;   row0_4[10] = -38;
        row0_4[11] = 17;  row0_4[12] = 38;  row0_4[13] = 72;
        group0[4] = row0_4;

        short[] row0_5 = new short[14];
        row0_5[0] = 114;  row0_5[2] = 19;   row0_5[3] = 38;   row0_5[4] = -8;   row0_5[5] = -38;
        row0_5[8] = 1;    row0_5[9] = -9;   row0_5[10] = -38;
        row0_5[11] = 17;  row0_5[12] = 38;  row0_5[13] = 73;
        group0[5] = row0_5;

        short[] row0_6 = new short[14];
        // Unlike rows 0 to 5, this row leaves index 0 at zero and sets index 1. Its indices 10 and
        // 12 are -32 and 32 instead of -38 and 38, so columns 8 to 12 are not the same block in
        // every row.
        row0_6[1] = 81;   row0_6[2] = 24;   row0_6[3] = 32;   row0_6[4] = -12;  row0_6[5] = -32;
        row0_6[8] = 1;    row0_6[9] = -9;   row0_6[10] = -32;
        row0_6[11] = 17;  row0_6[12] = 32;  row0_6[13] = 74;
        group0[6] = row0_6;

        short[] row0_7 = new short[14];
        row0_7[0] = 24;   row0_7[1] = 79;   row0_7[2] = 29;   row0_7[3] = 44;   row0_7[4] = -14;  row0_7[5] = -44;
        row0_7[8] = 1;    row0_7[9] = -9;   row0_7[10] = -42;
        row0_7[11] = 17;  row0_7[12] = 38;  row0_7[13] = 75;
        group0[7] = row0_7;

        short[] row0_8 = new short[14];
        row0_8[0] = 53;  row0_8[1] = 82;  row0_8[2] = 29;  row0_8[3] = 35;  row0_8[4] = -14; row0_8[5] = -45;
        row0_8[8] = 1;   row0_8[9] = -9;  row0_8[10] = -43;
        row0_8[11] = 17; row0_8[12] = 30; row0_8[13] = 76;
        group0[8] = row0_8;

        short[] row0_9 = new short[14];
        row0_9[0] = 82;  row0_9[1] = 80;  row0_9[2] = 29;  row0_9[3] = 33;  row0_9[4] = -14; row0_9[5] = -47;
        row0_9[8] = 1;   row0_9[9] = -9;  row0_9[10] = -45;
        row0_9[11] = 17; row0_9[12] = 28; row0_9[13] = 77;
        group0[9] = row0_9;

        short[] row0_10 = new short[14];
        row0_10[0] = 111; row0_10[1] = 77;  row0_10[2] = 29;  row0_10[3] = 26;  row0_10[4] = -15; row0_10[5] = -26;
        row0_10[8] = 1;   row0_10[9] = -9;  row0_10[10] = -26;
        // From this row through row 14, index 13 is -1 instead of continuing the count that
        // stopped at 77 in row 9.
        row0_10[11] = 17; row0_10[12] = 26; row0_10[13] = -1;
        group0[10] = row0_10;

        short[] row0_11 = new short[14];
        row0_11[1] = 123; row0_11[2] = 35;  row0_11[3] = 36;  row0_11[4] = -18; row0_11[5] = -36;
        // This row and rows 12 to 14 are the first in the group to set indices 6 and 7. All four
        // use 13 and -37 there, and they share the tail 1, -9, -38, 17, 38, -1.
        row0_11[6] = 13;  row0_11[7] = -37;
        row0_11[8] = 1;   row0_11[9] = -9;  row0_11[10] = -38;
        row0_11[11] = 17; row0_11[12] = 38; row0_11[13] = -1;
        group0[11] = row0_11;

        // An array literal lists every element in order, zeros included. Each of these must hold
        // exactly 14 values; one value fewer would shorten the row and shift every later value
        // down one index.
        group0[12] = new short[]{35, 123, 40, 37, -18, -37, 13, -37, 1, -9, -38, 17, 38, -1};
        group0[13] = new short[]{75, 113, 33, 36, -21, -36, 13, -37, 1, -9, -38, 17, 38, -1};
        group0[14] = new short[]{108, 103, 35, 35, -20, -35, 13, -37, 1, -9, -38, 17, 38, -1};

        short[] row0_15 = new short[14];
        // Index 13 picks the count up again at 78, after the run of -1 in rows 10 to 14; rows 16
        // and 17 carry 79 and 80.
        row0_15[0] = 133; row0_15[2] = 27;  row0_15[3] = 37;  row0_15[4] = -15; row0_15[5] = -37;
        row0_15[8] = 1;   row0_15[9] = -9;  row0_15[10] = -38;
        row0_15[11] = 17; row0_15[12] = 38; row0_15[13] = 78;
        group0[15] = row0_15;

        short[] row0_16 = new short[14];
        row0_16[0] = 160; row0_16[2] = 26;  row0_16[3] = 36;  row0_16[4] = -15; row0_16[5] = -36;
        row0_16[8] = 1;   row0_16[9] = -9;  row0_16[10] = -38;
        row0_16[11] = 17; row0_16[12] = 38; row0_16[13] = 79;
        group0[16] = row0_16;

        short[] row0_17 = new short[14];
        row0_17[0] = 186; row0_17[1] = 1;   row0_17[2] = 24;  row0_17[3] = 35;  row0_17[4] = -14; row0_17[5] = -35;
        row0_17[8] = 1;   row0_17[9] = -9;  row0_17[10] = -38;
        row0_17[11] = 17; row0_17[12] = 38; row0_17[13] = 80;
        group0[17] = row0_17;

        short[] row0_18 = new short[14];
        // Values such as 253 and 256 at index 1 lie outside the byte range of -128 to 127, so they
        // need short, which reaches 32767. Rows 18 to 20 share the tail 1, -17, -16, 33, 16, -1.
        row0_18[0] = 117; row0_18[1] = 253; row0_18[2] = 47;  row0_18[3] = 15;  row0_18[4] = -25; row0_18[5] = -15;
        row0_18[8] = 1;   row0_18[9] = -17; row0_18[10] = -16;
        row0_18[11] = 33; row0_18[12] = 16; row0_18[13] = -1;
        group0[18] = row0_18;

        short[] row0_19 = new short[14];
        row0_19[0] = 120; row0_19[1] = 237; row0_19[2] = 41;  row0_19[3] = 16;  row0_19[4] = -21; row0_19[5] = -16;
        row0_19[8] = 1;   row0_19[9] = -17; row0_19[10] = -16;
        row0_19[11] = 33; row0_19[12] = 16; row0_19[13] = -1;
        group0[19] = row0_19;

        short[] row0_20 = new short[14];
        row0_20[0] = 73;  row0_20[1] = 256; row0_20[2] = 44;  row0_20[3] = 16;  row0_20[4] = -23; row0_20[5] = -16;
        row0_20[8] = 1;   row0_20[9] = -17; row0_20[10] = -16;
        row0_20[11] = 33; row0_20[12] = 16; row0_20[13] = -1;
        group0[20] = row0_20;

        short[] row0_21 = new short[14];
        row0_21[1] = 159; row0_21[2] = 41;  row0_21[3] = 24;  row0_21[4] = -20; row0_21[5] = -24;
        // Rows 21 to 24 share the values 12 and -28 at indices 6 and 7. They also share the tail
        // 1, -17, -23, 33, 23, -1, and differ only in indices 0 to 5.
        row0_21[6] = 12;  row0_21[7] = -28;
        row0_21[8] = 1;   row0_21[9] = -17; row0_21[10] = -23;
        row0_21[11] = 33; row0_21[12] = 23; row0_21[13] = -1;
        group0[21] = row0_21;

        group0[22] = new short[]{41, 160, 41, 27, -21, -27, 12, -28, 1, -17, -23, 33, 23, -1};
        group0[23] = new short[]{82, 149, 41, 33, -21, -33, 12, -28, 1, -17, -23, 33, 23, -1};
        group0[24] = new short[]{123, 138, 41, 37, -21, -37, 12, -28, 1, -17, -23, 33, 23, -1};

        short[] row0_25 = new short[14];
        row0_25[1] = 183; row0_25[2] = 24;  row0_25[3] = 33;  row0_25[4] = -11; row0_25[5] = -33;
        row0_25[8] = 1;   row0_25[9] = -13; row0_25[10] = -34;
        row0_25[11] = 21; row0_25[12] = 34; row0_25[13] = -1;
        group0[25] = row0_25;

        short[] row0_26 = new short[14];
        row0_26[0] = 24;  row0_26[1] = 187; row0_26[2] = 29;  row0_26[3] = 32;  row0_26[4] = -17; row0_26[5] = -32;
        row0_26[8] = 1;   row0_26[9] = -13; row0_26[10] = -34;
        row0_26[11] = 21; row0_26[12] = 34; row0_26[13] = -1;
        group0[26] = row0_26;

        short[] row0_27 = new short[14];
        row0_27[0] = 53;  row0_27[1] = 187; row0_27[2] = 43;  row0_27[3] = 32;  row0_27[4] = -32; row0_27[5] = -32;
        row0_27[8] = 1;   row0_27[9] = -13; row0_27[10] = -34;
        row0_27[11] = 21; row0_27[12] = 34; row0_27[13] = -1;
        group0[27] = row0_27;

        short[] row0_28 = new short[14];
        row0_28[0] = 96;  row0_28[1] = 182; row0_28[2] = 46;  row0_28[3] = 34;  row0_28[4] = -35; row0_28[5] = -34;
        row0_28[8] = 1;   row0_28[9] = -13; row0_28[10] = -34;
        row0_28[11] = 21; row0_28[12] = 34; row0_28[13] = -1;
        group0[28] = row0_28;

        short[] row0_29 = new short[14];
        row0_29[1] = 219; row0_29[2] = 26;  row0_29[3] = 37;  row0_29[4] = -16; row0_29[5] = -37;
        // Rows 29 to 41 set only indices 0 to 5 and 13. Indices 6 to 12 therefore stay zero,
        // including index 8, which is 1 in every row from 0 to 28.
        row0_29[13] = -1;
        group0[29] = row0_29;

        short[] row0_30 = new short[14];
        row0_30[0] = 26;  row0_30[1] = 219; row0_30[2] = 27;  row0_30[3] = 34;  row0_30[4] = -15; row0_30[5] = -34;
        row0_30[13] = -1;
        group0[30] = row0_30;

        short[] row0_31 = new short[14];
        row0_31[0] = 53;  row0_31[1] = 219; row0_31[2] = 27;  row0_31[3] = 31;  row0_31[4] = -15; row0_31[5] = -31;
        row0_31[13] = -1;
        group0[31] = row0_31;

        short[] row0_32 = new short[14];
        row0_32[0] = 80;  row0_32[1] = 219; row0_32[2] = 29;  row0_32[3] = 18;  row0_32[4] = -15; row0_32[5] = -18;
        row0_32[13] = -1;
        group0[32] = row0_32;

        short[] row0_33 = new short[14];
        row0_33[1] = 256; row0_33[2] = 36;  row0_33[3] = 34;  row0_33[4] = -22; row0_33[5] = -38;
        row0_33[13] = -1;
        group0[33] = row0_33;

        short[] row0_34 = new short[14];
        row0_34[0] = 36;  row0_34[1] = 253; row0_34[2] = 37;  row0_34[3] = 33;  row0_34[4] = -22; row0_34[5] = -37;
        row0_34[13] = -1;
        group0[34] = row0_34;

        short[] row0_35 = new short[14];
        row0_35[0] = 80;  row0_35[1] = 237; row0_35[2] = 40;  row0_35[3] = 19;  row0_35[4] = -21; row0_35[5] = -28;
        row0_35[13] = -1;
        group0[35] = row0_35;

        short[] row0_36 = new short[14];
        row0_36[0] = 109; row0_36[1] = 216; row0_36[2] = 45;  row0_36[3] = 15;  row0_36[4] = -23; row0_36[5] = -15;
        row0_36[13] = -1;
        group0[36] = row0_36;

        short[] row0_37 = new short[14];
        row0_37[0] = 164; row0_37[1] = 155; row0_37[2] = 30;  row0_37[3] = 43;  row0_37[4] = -14; row0_37[5] = -44;
        row0_37[13] = -1;
        group0[37] = row0_37;

        short[] row0_38 = new short[14];
        row0_38[0] = 194; row0_38[1] = 154; row0_38[2] = 29;  row0_38[3] = 39;  row0_38[4] = -15; row0_38[5] = -40;
        row0_38[13] = -1;
        group0[38] = row0_38;

        short[] row0_39 = new short[14];
        row0_39[0] = 223; row0_39[1] = 154; row0_39[2] = 28;  row0_39[3] = 31;  row0_39[4] = -15; row0_39[5] = -32;
        row0_39[13] = -1;
        group0[39] = row0_39;

        short[] row0_40 = new short[14];
        row0_40[0] = 197; row0_40[1] = 193; row0_40[2] = 28;  row0_40[3] = 27;  row0_40[4] = -15; row0_40[5] = -28;
        row0_40[13] = -1;
        group0[40] = row0_40;

        short[] row0_41 = new short[14];
        row0_41[0] = 197; row0_41[1] = 220; row0_41[2] = 28;  row0_41[3] = 18;  row0_41[4] = -15; row0_41[5] = -19;
        row0_41[13] = -1;
        group0[41] = row0_41;

        short[] row0_42 = new short[14];
        row0_42[0] = 154; row0_42[1] = 198; row0_42[2] = 43;  row0_42[3] = 41;  row0_42[4] = -21; row0_42[5] = -42;
        row0_42[8] = 1;   row0_42[9] = -9;  row0_42[10] = -38;
        row0_42[11] = 17; row0_42[12] = 38; row0_42[13] = -1;
        group0[42] = row0_42;

        short[] row0_43 = new short[14];
        row0_43[0] = 165; row0_43[1] = 36;  row0_43[2] = 43;  row0_43[3] = 41;  row0_43[4] = -21; row0_43[5] = -42;
        row0_43[8] = 1;   row0_43[9] = -9;  row0_43[10] = -38;
        row0_43[11] = 17; row0_43[12] = 38; row0_43[13] = -1;
        group0[43] = row0_43;

        short[] row0_44 = new short[14];
        row0_44[0] = 140; row0_44[1] = 77;  row0_44[2] = 30;  row0_44[3] = 39;  row0_44[4] = -18; row0_44[5] = -39;
        row0_44[8] = 1;   row0_44[9] = -9;  row0_44[10] = -38;
        row0_44[11] = 17; row0_44[12] = 38; row0_44[13] = -1;
        group0[44] = row0_44;

        short[] row0_45 = new short[14];
        row0_45[0] = 170; row0_45[1] = 78;  row0_45[2] = 32;  row0_45[3] = 38;  row0_45[4] = -20; row0_45[5] = -38;
        row0_45[8] = 1;   row0_45[9] = -9;  row0_45[10] = -38;
        row0_45[11] = 17; row0_45[12] = 38; row0_45[13] = -1;
        group0[45] = row0_45;

        short[] row0_46 = new short[14];
        row0_46[0] = 202; row0_46[1] = 79;  row0_46[2] = 30;  row0_46[3] = 37;  row0_46[4] = -18; row0_46[5] = -37;
        row0_46[8] = 1;   row0_46[9] = -9;  row0_46[10] = -38;
        row0_46[11] = 17; row0_46[12] = 38; row0_46[13] = -1;
        group0[46] = row0_46;

        short[] row0_47 = new short[14];
        row0_47[0] = 153; row0_47[1] = 116; row0_47[2] = 30;  row0_47[3] = 39;  row0_47[4] = -19; row0_47[5] = -39;
        row0_47[8] = 1;   row0_47[9] = -9;  row0_47[10] = -38;
        row0_47[11] = 17; row0_47[12] = 38; row0_47[13] = -1;
        group0[47] = row0_47;

        short[] row0_48 = new short[14];
        row0_48[0] = 183; row0_48[1] = 116; row0_48[2] = 33;  row0_48[3] = 38;  row0_48[4] = -21; row0_48[5] = -38;
        row0_48[8] = 1;   row0_48[9] = -9;  row0_48[10] = -38;
        row0_48[11] = 17; row0_48[12] = 38; row0_48[13] = -1;
        group0[48] = row0_48;

        short[] row0_49 = new short[14];
        row0_49[0] = 216; row0_49[1] = 117; row0_49[2] = 30;  row0_49[3] = 37;  row0_49[4] = -19; row0_49[5] = -37;
        row0_49[8] = 1;   row0_49[9] = -9;  row0_49[10] = -38;
        row0_49[11] = 17; row0_49[12] = 38; row0_49[13] = -1;
        group0[49] = row0_49;

        // Rows 50 to 53 have identical indices 6 to 13: -24, -29, 1, -9, -38, 17, 38, -1. Only
        // their first six values differ.
        group0[50] = new short[]{164, 239, 31, 38, -12, -38, -24, -29, 1, -9, -38, 17, 38, -1};
        group0[51] = new short[]{195, 239, 38, 38, -24, -38, -24, -29, 1, -9, -38, 17, 38, -1};
        group0[52] = new short[]{233, 239, 37, 38, -23, -38, -24, -29, 1, -9, -38, 17, 38, -1};
        group0[53] = new short[]{225, 201, 34, 38, -20, -38, -24, -29, 1, -9, -38, 17, 38, -1};

        short[] row0_54 = new short[14];
        row0_54[0] = 117; row0_54[1] = 272; row0_54[2] = 41;  row0_54[3] = 48;  row0_54[4] = -23; row0_54[5] = -48;
        row0_54[8] = 1;   row0_54[9] = -16; row0_54[10] = -38;
        row0_54[11] = 23; row0_54[12] = 38; row0_54[13] = -1;
        group0[54] = row0_54;

        short[] row0_55 = new short[14];
        row0_55[0] = 158; row0_55[1] = 282; row0_55[2] = 53;  row0_55[3] = 38;  row0_55[4] = -24; row0_55[5] = -38;
        row0_55[8] = 1;   row0_55[9] = -16; row0_55[10] = -38;
        row0_55[11] = 23; row0_55[12] = 38; row0_55[13] = -1;
        group0[55] = row0_55;

        short[] row0_56 = new short[14];
        row0_56[0] = 62;  row0_56[1] = 286; row0_56[2] = 55;  row0_56[3] = 34;  row0_56[4] = -42; row0_56[5] = -34;
        row0_56[8] = 1;   row0_56[9] = -16; row0_56[10] = -38;
        row0_56[11] = 23; row0_56[12] = 38; row0_56[13] = -1;
        group0[56] = row0_56;

        short[] row0_57 = new short[14];
        // Index 0 is left at zero. Index 1 holds 290, the largest value in either table.
        row0_57[1] = 290; row0_57[2] = 62;  row0_57[3] = 30;  row0_57[4] = -49; row0_57[5] = -30;
        row0_57[8] = 1;   row0_57[9] = -16; row0_57[10] = -38;
        row0_57[11] = 23; row0_57[12] = 38; row0_57[13] = -1;
        group0[57] = row0_57;

        short[] row0_58 = new short[14];
        row0_58[1] = 40;  row0_58[2] = 37;  row0_58[3] = 36;  row0_58[4] = -14; row0_58[5] = -39;
        row0_58[8] = 1;   row0_58[9] = -8;  row0_58[10] = -38;
        row0_58[11] = 25; row0_58[12] = 38; row0_58[13] = -1;
        group0[58] = row0_58;

        short[] row0_59 = new short[14];
        row0_59[0] = 37;  row0_59[1] = 40;  row0_59[2] = 26;  row0_59[3] = 37;  row0_59[4] = -5;  row0_59[5] = -38;
        row0_59[8] = 1;   row0_59[9] = -8;  row0_59[10] = -38;
        row0_59[11] = 25; row0_59[12] = 38; row0_59[13] = -1;
        group0[59] = row0_59;

        short[] row0_60 = new short[14];
        row0_60[0] = 109; row0_60[1] = 38;  row0_60[2] = 38;  row0_60[3] = 38;  row0_60[4] = -17; row0_60[5] = -38;
        row0_60[8] = 1;   row0_60[9] = -8;  row0_60[10] = -38;
        row0_60[11] = 25; row0_60[12] = 38; row0_60[13] = -1;
        group0[60] = row0_60;

        short[] row0_61 = new short[14];
        row0_61[0] = 258; row0_61[1] = 119; row0_61[2] = 42;  row0_61[3] = 48;  row0_61[4] = -20; row0_61[5] = -48;
        row0_61[8] = 1;   row0_61[9] = -8;  row0_61[10] = -38;
        row0_61[11] = 25; row0_61[12] = 38; row0_61[13] = -1;
        group0[61] = row0_61;

        short[] row0_62 = new short[14];
        row0_62[0] = 256; row0_62[1] = 167; row0_62[2] = 44;  row0_62[3] = 43;  row0_62[4] = -24; row0_62[5] = -43;
        row0_62[8] = 1;   row0_62[9] = -8;  row0_62[10] = -38;
        row0_62[11] = 25; row0_62[12] = 38; row0_62[13] = -1;
        group0[62] = row0_62;

        short[] row0_63 = new short[14];
        row0_63[0] = 63;  row0_63[1] = 40;  row0_63[2] = 46;  row0_63[3] = 38;  row0_63[4] = -25; row0_63[5] = -38;
        row0_63[8] = 1;   row0_63[9] = -8;  row0_63[10] = -38;
        row0_63[11] = 25; row0_63[12] = 38; row0_63[13] = -1;
        group0[63] = row0_63;

        // Rows 64 to 67 share the tail 1, -6, -36, 17, 36, -1. Rows 64 to 66 set indices 6 and 7
        // to -11 and -9, -11 and -51, and 8 and -57; row 67 leaves them zero.
        group0[64] = new short[]{269, 210, 24, 35, -9, -35, -11, -9, 1, -6, -36, 17, 36, -1};
        group0[65] = new short[]{260, 79, 25, 40, -10, -40, -11, -51, 1, -6, -36, 17, 36, -1};

        short[] row0_66 = new short[14];
        row0_66[0] = 273; row0_66[2] = 26;  row0_66[3] = 42;  row0_66[4] = -11; row0_66[5] = -42;
        row0_66[6] = 8;   row0_66[7] = -57;
        row0_66[8] = 1;   row0_66[9] = -6;  row0_66[10] = -36;
        row0_66[11] = 17; row0_66[12] = 36; row0_66[13] = -1;
        group0[66] = row0_66;

        short[] row0_67 = new short[14];
        row0_67[0] = 261; row0_67[1] = 42;  row0_67[2] = 34;  row0_67[3] = 37;  row0_67[4] = -19; row0_67[5] = -37;
        row0_67[8] = 1;   row0_67[9] = -6;  row0_67[10] = -36;
        row0_67[11] = 17; row0_67[12] = 36; row0_67[13] = -1;
        group0[67] = row0_67;

        short[] row0_68 = new short[14];
        row0_68[0] = 210; row0_68[2] = 12;  row0_68[3] = 38;  row0_68[4] = -16; row0_68[5] = -41;
        // Rows 68 to 80, like rows 29 to 41, set only indices 0 to 5 and 13. Index 13 is -1 in
        // each of them, and indices 6 to 12 are zero.
        row0_68[13] = -1;
        group0[68] = row0_68;

        short[] row0_69 = new short[14];
        row0_69[0] = 222; row0_69[2] = 16;  row0_69[3] = 38;  row0_69[4] = -17; row0_69[5] = -39;
        row0_69[13] = -1;
        group0[69] = row0_69;

        short[] row0_70 = new short[14];
        row0_70[0] = 238; row0_70[2] = 14;  row0_70[3] = 38;  row0_70[4] = -17; row0_70[5] = -39;
        row0_70[13] = -1;
        group0[70] = row0_70;

        short[] row0_71 = new short[14];
        row0_71[0] = 252; row0_71[2] = 10;  row0_71[3] = 38;  row0_71[4] = -16; row0_71[5] = -41;
        row0_71[13] = -1;
        group0[71] = row0_71;

        short[] row0_72 = new short[14];
        row0_72[0] = 262; row0_72[2] = 11;  row0_72[3] = 40;  row0_72[4] = -15; row0_72[5] = -39;
        row0_72[13] = -1;
        group0[72] = row0_72;

        short[] row0_73 = new short[14];
        row0_73[0] = 246; row0_73[1] = 108; row0_73[2] = 12;  row0_73[3] = 40;  row0_73[4] = -15; row0_73[5] = -39;
        row0_73[13] = -1;
        group0[73] = row0_73;

        short[] row0_74 = new short[14];
        row0_74[0] = 208; row0_74[1] = 40;  row0_74[2] = 14;  row0_74[3] = 39;  row0_74[4] = -22; row0_74[5] = -39;
        row0_74[13] = -1;
        group0[74] = row0_74;

        short[] row0_75 = new short[14];
        row0_75[0] = 222; row0_75[1] = 40;  row0_75[2] = 14;  row0_75[3] = 38;  row0_75[4] = -21; row0_75[5] = -46;
        row0_75[13] = -1;
        group0[75] = row0_75;

        short[] row0_76 = new short[14];
        row0_76[0] = 236; row0_76[1] = 40;  row0_76[2] = 13;  row0_76[3] = 38;  row0_76[4] = -21; row0_76[5] = -47;
        row0_76[13] = -1;
        group0[76] = row0_76;

        short[] row0_77 = new short[14];
        row0_77[0] = 249; row0_77[1] = 39;  row0_77[2] = 12;  row0_77[3] = 38;  row0_77[4] = -21; row0_77[5] = -48;
        row0_77[13] = -1;
        group0[77] = row0_77;

        short[] row0_78 = new short[14];
        row0_78[0] = 208; row0_78[1] = 40;  row0_78[2] = 14;  row0_78[3] = 39;  row0_78[4] = -20; row0_78[5] = -39;
        row0_78[13] = -1;
        group0[78] = row0_78;

        short[] row0_79 = new short[14];
        row0_79[0] = 208; row0_79[1] = 40;  row0_79[2] = 14;  row0_79[3] = 39;  row0_79[4] = -21; row0_79[5] = -38;
        row0_79[13] = -1;
        group0[79] = row0_79;

        short[] row0_80 = new short[14];
        row0_80[0] = 208; row0_80[1] = 40;  row0_80[2] = 14;  row0_80[3] = 39;  row0_80[4] = -22; row0_80[5] = -37;
        row0_80[13] = -1;
        group0[80] = row0_80;

        // Stored only after all 81 rows are in place, so no slot of group0 is null.
        shortTables[0] = group0;

        // Groups 1 and 3 to 14 use rows of 13 elements, indices 0 to 12. Reading index 13 of any
        // of these rows throws ArrayIndexOutOfBoundsException, so a row moved here from group0
        // must lose its last value.
        short[][] group1 = new short[7][];

        short[] row1_0 = new short[13];
        row1_0[2] = 40;  row1_0[3] = 26;  row1_0[4] = -17; row1_0[5] = -26;
        row1_0[8] = 1;   row1_0[9] = -4;  row1_0[10] = -31;
        row1_0[11] = 15; row1_0[12] = 27;
        group1[0] = row1_0;

        short[] row1_1 = new short[13];
        row1_1[1] = 26;  row1_1[2] = 40;  row1_1[3] = 31;  row1_1[4] = -17; row1_1[5] = -31;
        row1_1[8] = 1;   row1_1[9] = -6;  row1_1[10] = -39;
        row1_1[11] = 17; row1_1[12] = 30;
        group1[1] = row1_1;

        short[] row1_2 = new short[13];
        row1_2[0] = 40;  row1_2[2] = 39;  row1_2[3] = 37;  row1_2[4] = -17; row1_2[5] = -37;
        row1_2[8] = 1;   row1_2[9] = -9;  row1_2[10] = -40;
        row1_2[11] = 20; row1_2[12] = 26;
        group1[2] = row1_2;

        short[] row1_3 = new short[13];
        row1_3[1] = 57;  row1_3[2] = 38;  row1_3[3] = 28;  row1_3[4] = -17; row1_3[5] = -28;
        row1_3[8] = 1;   row1_3[9] = -9;  row1_3[10] = -38;
        row1_3[11] = 22; row1_3[12] = 24;
        group1[3] = row1_3;

        short[] row1_4 = new short[13];
        row1_4[1] = 85;  row1_4[2] = 38;  row1_4[3] = 26;  row1_4[4] = -17; row1_4[5] = -26;
        row1_4[8] = 1;   row1_4[9] = -5;  row1_4[10] = -28;
        row1_4[11] = 15; row1_4[12] = 25;
        group1[4] = row1_4;

        // Both literals have 13 values. Their indices 6 and 7, -25 and -15 and then -23 and -31,
        // are the only nonzero pairs in this group.
        group1[5] = new short[]{40, 37, 38, 26, -17, -26, -25, -15, 1, -9, -15, 25, 15};
        group1[6] = new short[]{38, 63, 38, 26, -17, -26, -23, -31, 1, -4, -33, 15, 29};
        shortTables[1] = group1;

        // A group with one row that holds a single zero. Index 0 of that row is the only valid
        // access, and any other row or element index throws. Groups 4, 6 and 7 are built the same
        // way.
        shortTables[2] = new short[][]{new short[1]};

        // Indices 0 to 5 of each row here match the group1 row at the same position. Indices 6 to
        // 12 are the same in all seven rows: -11, -27, 1, -3, -26, 24, 26. The two groups are
        // separate arrays, so an edit to one is not carried over to the other.
        short[][] group3 = new short[7][];

        short[] row3_0 = new short[13];
        row3_0[2] = 40;  row3_0[3] = 26;  row3_0[4] = -17; row3_0[5] = -26;
        row3_0[6] = -11; row3_0[7] = -27;
        row3_0[8] = 1;   row3_0[9] = -3;  row3_0[10] = -26;
        row3_0[11] = 24; row3_0[12] = 26;
        group3[0] = row3_0;

        short[] row3_1 = new short[13];
        row3_1[1] = 26;  row3_1[2] = 40;  row3_1[3] = 31;  row3_1[4] = -17; row3_1[5] = -31;
        row3_1[6] = -11; row3_1[7] = -27;
        row3_1[8] = 1;   row3_1[9] = -3;  row3_1[10] = -26;
        row3_1[11] = 24; row3_1[12] = 26;
        group3[1] = row3_1;

        short[] row3_2 = new short[13];
        row3_2[0] = 40;  row3_2[2] = 39;  row3_2[3] = 37;  row3_2[4] = -17; row3_2[5] = -37;
        row3_2[6] = -11; row3_2[7] = -27;
        row3_2[8] = 1;   row3_2[9] = -3;  row3_2[10] = -26;
        row3_2[11] = 24; row3_2[12] = 26;
        group3[2] = row3_2;

        short[] row3_3 = new short[13];
        row3_3[1] = 57;  row3_3[2] = 38;  row3_3[3] = 28;  row3_3[4] = -17; row3_3[5] = -28;
        row3_3[6] = -11; row3_3[7] = -27;
        row3_3[8] = 1;   row3_3[9] = -3;  row3_3[10] = -26;
        row3_3[11] = 24; row3_3[12] = 26;
        group3[3] = row3_3;

        short[] row3_4 = new short[13];
        row3_4[1] = 85;  row3_4[2] = 38;  row3_4[3] = 26;  row3_4[4] = -17; row3_4[5] = -26;
        row3_4[6] = -11; row3_4[7] = -27;
        row3_4[8] = 1;   row3_4[9] = -3;  row3_4[10] = -26;
        row3_4[11] = 24; row3_4[12] = 26;
        group3[4] = row3_4;

        group3[5] = new short[]{40, 37, 38, 26, -17, -26, -11, -27, 1, -3, -26, 24, 26};
        group3[6] = new short[]{38, 63, 38, 26, -17, -26, -11, -27, 1, -3, -26, 24, 26};
        shortTables[3] = group3;

        shortTables[4] = new short[][]{new short[1]};

        // Twenty rows, most ending in 1, -11, -38, 21, 38. The exceptions are row 6 (-35 and 35 at
        // indices 10 and 12), rows 7 to 9 (-43 at index 10), row 10 (-32 and 32) and row 11, which
        // uses 1, -18, -20, 38, 20.
        short[][] group5 = new short[20][];

        short[] row5_0 = new short[13];
        row5_0[2] = 41;  row5_0[3] = 40;  row5_0[4] = -22; row5_0[5] = -40;
        row5_0[8] = 1;   row5_0[9] = -11; row5_0[10] = -38;
        row5_0[11] = 21; row5_0[12] = 38;
        group5[0] = row5_0;

        short[] row5_1 = new short[13];
        row5_1[0] = 41;  row5_1[1] = 1;   row5_1[2] = 41;  row5_1[3] = 39;  row5_1[4] = -24; row5_1[5] = -39;
        row5_1[8] = 1;   row5_1[9] = -11; row5_1[10] = -38;
        row5_1[11] = 21; row5_1[12] = 38;
        group5[1] = row5_1;

        short[] row5_2 = new short[13];
        row5_2[0] = 41;  row5_2[1] = 39;  row5_2[2] = 41;  row5_2[3] = 39;  row5_2[4] = -20; row5_2[5] = -39;
        row5_2[8] = 1;   row5_2[9] = -11; row5_2[10] = -38;
        row5_2[11] = 21; row5_2[12] = 38;
        group5[2] = row5_2;

        short[] row5_3 = new short[13];
        row5_3[0] = 123; row5_3[2] = 38;  row5_3[3] = 40;  row5_3[4] = -16; row5_3[5] = -41;
        row5_3[8] = 1;   row5_3[9] = -11; row5_3[10] = -38;
        row5_3[11] = 21; row5_3[12] = 38;
        group5[3] = row5_3;

        short[] row5_4 = new short[13];
        row5_4[0] = 162; row5_4[2] = 36;  row5_4[3] = 40;  row5_4[4] = -14; row5_4[5] = -42;
        row5_4[8] = 1;   row5_4[9] = -11; row5_4[10] = -38;
        row5_4[11] = 21; row5_4[12] = 38;
        group5[4] = row5_4;

        short[] row5_5 = new short[13];
        row5_5[0] = 199; row5_5[2] = 38;  row5_5[3] = 40;  row5_5[4] = -18; row5_5[5] = -40;
        row5_5[8] = 1;   row5_5[9] = -11; row5_5[10] = -38;
        row5_5[11] = 21; row5_5[12] = 38;
        group5[5] = row5_5;

        short[] row5_6 = new short[13];
        row5_6[1] = 40;  row5_6[2] = 37;  row5_6[3] = 41;  row5_6[4] = -22; row5_6[5] = -41;
        row5_6[8] = 1;   row5_6[9] = -11; row5_6[10] = -35;
        row5_6[11] = 21; row5_6[12] = 35;
        group5[6] = row5_6;

        short[] row5_7 = new short[13];
        row5_7[0] = 37;  row5_7[1] = 40;  row5_7[2] = 43;  row5_7[3] = 43;  row5_7[4] = -24; row5_7[5] = -43;
        row5_7[8] = 1;   row5_7[9] = -11; row5_7[10] = -43;
        row5_7[11] = 21; row5_7[12] = 38;
        group5[7] = row5_7;

        short[] row5_8 = new short[13];
        row5_8[0] = 80;  row5_8[1] = 40;  row5_8[2] = 42;  row5_8[3] = 36;  row5_8[4] = -24; row5_8[5] = -44;
        row5_8[8] = 1;   row5_8[9] = -11; row5_8[10] = -43;
        row5_8[11] = 21; row5_8[12] = 32;
        group5[8] = row5_8;

        short[] row5_9 = new short[13];
        row5_9[0] = 122; row5_9[1] = 40;  row5_9[2] = 40;  row5_9[3] = 36;  row5_9[4] = -22; row5_9[5] = -44;
        row5_9[8] = 1;   row5_9[9] = -11; row5_9[10] = -43;
        row5_9[11] = 21; row5_9[12] = 32;
        group5[9] = row5_9;

        short[] row5_10 = new short[13];
        row5_10[1] = 81;  row5_10[2] = 38;  row5_10[3] = 36;  row5_10[4] = -23; row5_10[5] = -36;
        row5_10[8] = 1;   row5_10[9] = -11; row5_10[10] = -32;
        row5_10[11] = 21; row5_10[12] = 32;
        group5[10] = row5_10;

        // The pairs at indices 6 and 7 of rows 14, 15 and 16 repeat those of group0 rows 64, 65
        // and 66: -11 and -9, -11 and -51, then 8 and -57. They are copied values, not shared
        // arrays.
        group5[11] = new short[]{38, 83, 53, 21, -25, -21, -25, -15, 1, -18, -20, 38, 20};
        group5[12] = new short[]{91, 76, 44, 37, -23, -37, -23, -31, 1, -11, -38, 21, 38};

        short[] row5_13 = new short[13];
        row5_13[1] = 117; row5_13[2] = 45;  row5_13[3] = 45;  row5_13[4] = -24; row5_13[5] = -45;
        // The only element-by-element row in this group that sets indices 6 and 7, to -22 and -15.
        row5_13[6] = -22; row5_13[7] = -15;
        row5_13[8] = 1;   row5_13[9] = -11; row5_13[10] = -38;
        row5_13[11] = 21; row5_13[12] = 38;
        group5[13] = row5_13;

        group5[14] = new short[]{45, 104, 36, 48, -15, -48, -11, -9, 1, -11, -38, 21, 38};
        group5[15] = new short[]{170, 40, 32, 52, -14, -52, -11, -51, 1, -11, -38, 21, 38};
        group5[16] = new short[]{202, 40, 35, 57, -21, -57, 8, -57, 1, -11, -38, 21, 38};

        short[] row5_17 = new short[13];
        row5_17[0] = 135; row5_17[1] = 76;  row5_17[2] = 35;  row5_17[3] = 45;  row5_17[4] = -19; row5_17[5] = -45;
        row5_17[8] = 1;   row5_17[9] = -11; row5_17[10] = -38;
        row5_17[11] = 21; row5_17[12] = 38;
        group5[17] = row5_17;

        short[] row5_18 = new short[13];
        row5_18[0] = 81;  row5_18[1] = 113; row5_18[2] = 38;  row5_18[3] = 43;  row5_18[4] = -23; row5_18[5] = -43;
        row5_18[8] = 1;   row5_18[9] = -11; row5_18[10] = -38;
        row5_18[11] = 21; row5_18[12] = 38;
        group5[18] = row5_18;

        short[] row5_19 = new short[13];
        row5_19[0] = 170; row5_19[1] = 92;  row5_19[2] = 36;  row5_19[3] = 42;  row5_19[4] = -22; row5_19[5] = -42;
        row5_19[8] = 1;   row5_19[9] = -11; row5_19[10] = -38;
        row5_19[11] = 21; row5_19[12] = 38;
        group5[19] = row5_19;

        shortTables[5] = group5;

        // Groups 6 and 7 hold a single zero here, although byte groups 6 and 7 have five rows
        // each.
        shortTables[6] = new short[][]{new short[1]};

        shortTables[7] = new short[][]{new short[1]};

        // Rows 0 to 5 set index 7 but leave index 6 at zero, and share the tail 1, -16, -21, 32,
        // 20. Rows 6 to 11 set only indices 0 to 5, so index 8 is zero in them.
        short[][] group8 = new short[12][];

        short[] row8_0 = new short[13];
        row8_0[2] = 38;  row8_0[3] = 15;  row8_0[4] = -19; row8_0[5] = -18;
        row8_0[7] = 6;
        row8_0[8] = 1;   row8_0[9] = -16; row8_0[10] = -21;
        row8_0[11] = 32; row8_0[12] = 20;
        group8[0] = row8_0;

        short[] row8_1 = new short[13];
        row8_1[1] = 15;  row8_1[2] = 26;  row8_1[3] = 21;  row8_1[4] = -13; row8_1[5] = -22;
        row8_1[7] = 8;
        row8_1[8] = 1;   row8_1[9] = -16; row8_1[10] = -21;
        row8_1[11] = 32; row8_1[12] = 20;
        group8[1] = row8_1;

        short[] row8_2 = new short[13];
        row8_2[0] = 26;  row8_2[1] = 15;  row8_2[2] = 10;  row8_2[3] = 26;  row8_2[4] = -5;  row8_2[5] = -26;
        row8_2[7] = 9;
        row8_2[8] = 1;   row8_2[9] = -16; row8_2[10] = -21;
        row8_2[11] = 32; row8_2[12] = 20;
        group8[2] = row8_2;

        short[] row8_3 = new short[13];
        row8_3[1] = 53;  row8_3[2] = 24;  row8_3[3] = 23;  row8_3[4] = -12; row8_3[5] = -25;
        row8_3[7] = 7;
        row8_3[8] = 1;   row8_3[9] = -16; row8_3[10] = -21;
        row8_3[11] = 32; row8_3[12] = 20;
        group8[3] = row8_3;

        short[] row8_4 = new short[13];
        row8_4[0] = 36;  row8_4[1] = 21;  row8_4[2] = 30;  row8_4[3] = 12;  row8_4[4] = -15; row8_4[5] = -16;
        row8_4[7] = 5;
        row8_4[8] = 1;   row8_4[9] = -16; row8_4[10] = -21;
        row8_4[11] = 32; row8_4[12] = 20;
        group8[4] = row8_4;

        short[] row8_5 = new short[13];
        row8_5[1] = 36;  row8_5[2] = 24;  row8_5[3] = 17;  row8_5[4] = -12; row8_5[5] = -18;
        row8_5[7] = 4;
        row8_5[8] = 1;   row8_5[9] = -16; row8_5[10] = -21;
        row8_5[11] = 32; row8_5[12] = 20;
        group8[5] = row8_5;

        short[] row8_6 = new short[13];
        row8_6[0] = 38;  row8_6[2] = 34;  row8_6[3] = 21;  row8_6[4] = -18; row8_6[5] = -24;
        group8[6] = row8_6;

        short[] row8_7 = new short[13];
        row8_7[0] = 56;  row8_7[1] = 58;  row8_7[2] = 32;  row8_7[3] = 31;  row8_7[4] = -16; row8_7[5] = -30;
        group8[7] = row8_7;

        short[] row8_8 = new short[13];
        row8_8[0] = 66;  row8_8[1] = 21;  row8_8[2] = 31;  row8_8[3] = 37;  row8_8[4] = -16; row8_8[5] = -33;
        group8[8] = row8_8;

        short[] row8_9 = new short[13];
        row8_9[0] = 97;  row8_9[1] = 22;  row8_9[2] = 32;  row8_9[3] = 36;  row8_9[4] = -16; row8_9[5] = -33;
        group8[9] = row8_9;

        short[] row8_10 = new short[13];
        row8_10[0] = 24;  row8_10[1] = 41;  row8_10[2] = 32;  row8_10[3] = 35;  row8_10[4] = -16; row8_10[5] = -33;
        group8[10] = row8_10;

        short[] row8_11 = new short[13];
        row8_11[0] = 100; row8_11[2] = 14;  row8_11[3] = 22;  row8_11[4] = -7;  row8_11[5] = -16;
        group8[11] = row8_11;

        shortTables[8] = group8;

        // All eight rows share the tail 1, -29, -52, 57, 52. Rows 0 to 3 also set indices 6 and 7
        // to -35 and -43, while rows 4 to 7 leave them zero.
        short[][] group9 = new short[8][];

        short[] row9_0 = new short[13];
        row9_0[2] = 71;  row9_0[3] = 56;  row9_0[4] = -36; row9_0[5] = -56;
        row9_0[6] = -35; row9_0[7] = -43;
        row9_0[8] = 1;   row9_0[9] = -29; row9_0[10] = -52;
        row9_0[11] = 57; row9_0[12] = 52;
        group9[0] = row9_0;

        short[] row9_1 = new short[13];
        row9_1[0] = 71;  row9_1[2] = 72;  row9_1[3] = 56;  row9_1[4] = -37; row9_1[5] = -56;
        row9_1[6] = -35; row9_1[7] = -43;
        row9_1[8] = 1;   row9_1[9] = -29; row9_1[10] = -52;
        row9_1[11] = 57; row9_1[12] = 52;
        group9[1] = row9_1;

        short[] row9_2 = new short[13];
        row9_2[0] = 143; row9_2[2] = 72;  row9_2[3] = 57;  row9_2[4] = -37; row9_2[5] = -57;
        row9_2[6] = -35; row9_2[7] = -43;
        row9_2[8] = 1;   row9_2[9] = -29; row9_2[10] = -52;
        row9_2[11] = 57; row9_2[12] = 52;
        group9[2] = row9_2;

        short[] row9_3 = new short[13];
        row9_3[0] = 215; row9_3[2] = 71;  row9_3[3] = 56;  row9_3[4] = -36; row9_3[5] = -56;
        row9_3[6] = -35; row9_3[7] = -43;
        row9_3[8] = 1;   row9_3[9] = -29; row9_3[10] = -52;
        row9_3[11] = 57; row9_3[12] = 52;
        group9[3] = row9_3;

        short[] row9_4 = new short[13];
        row9_4[1] = 56;  row9_4[2] = 69;  row9_4[3] = 56;  row9_4[4] = -37; row9_4[5] = -56;
        row9_4[8] = 1;   row9_4[9] = -29; row9_4[10] = -52;
        row9_4[11] = 57; row9_4[12] = 52;
        group9[4] = row9_4;

        short[] row9_5 = new short[13];
        row9_5[0] = 69;  row9_5[1] = 56;  row9_5[2] = 68;  row9_5[3] = 56;  row9_5[4] = -37; row9_5[5] = -56;
        row9_5[8] = 1;   row9_5[9] = -29; row9_5[10] = -52;
        row9_5[11] = 57; row9_5[12] = 52;
        group9[5] = row9_5;

        short[] row9_6 = new short[13];
        row9_6[0] = 137; row9_6[1] = 57;  row9_6[2] = 66;  row9_6[3] = 56;  row9_6[4] = -34; row9_6[5] = -56;
        row9_6[8] = 1;   row9_6[9] = -29; row9_6[10] = -52;
        row9_6[11] = 57; row9_6[12] = 52;
        group9[6] = row9_6;

        short[] row9_7 = new short[13];
        row9_7[0] = 203; row9_7[1] = 57;  row9_7[2] = 59;  row9_7[3] = 56;  row9_7[4] = -29; row9_7[5] = -56;
        row9_7[8] = 1;   row9_7[9] = -29; row9_7[10] = -52;
        row9_7[11] = 57; row9_7[12] = 52;
        group9[7] = row9_7;

        shortTables[9] = group9;

        // All eleven rows share the tail 1, -24, -41, 47, 41. Only rows 6 to 10 set indices 6 and
        // 7, and the values there differ from row to row.
        short[][] group10 = new short[11][];

        short[] row10_0 = new short[13];
        row10_0[2] = 61;  row10_0[3] = 30;  row10_0[4] = -29; row10_0[5] = -30;
        row10_0[8] = 1;   row10_0[9] = -24; row10_0[10] = -41;
        row10_0[11] = 47; row10_0[12] = 41;
        group10[0] = row10_0;

        short[] row10_1 = new short[13];
        row10_1[0] = 61;  row10_1[2] = 62;  row10_1[3] = 30;  row10_1[4] = -30; row10_1[5] = -30;
        row10_1[8] = 1;   row10_1[9] = -24; row10_1[10] = -41;
        row10_1[11] = 47; row10_1[12] = 41;
        group10[1] = row10_1;

        short[] row10_2 = new short[13];
        row10_2[0] = 123; row10_2[2] = 62;  row10_2[3] = 30;  row10_2[4] = -30; row10_2[5] = -30;
        row10_2[8] = 1;   row10_2[9] = -24; row10_2[10] = -41;
        row10_2[11] = 47; row10_2[12] = 41;
        group10[2] = row10_2;

        short[] row10_3 = new short[13];
        row10_3[1] = 30;  row10_3[2] = 62;  row10_3[3] = 30;  row10_3[4] = -30; row10_3[5] = -30;
        row10_3[8] = 1;   row10_3[9] = -24; row10_3[10] = -41;
        row10_3[11] = 47; row10_3[12] = 41;
        group10[3] = row10_3;

        short[] row10_4 = new short[13];
        row10_4[0] = 62;  row10_4[1] = 30;  row10_4[2] = 62;  row10_4[3] = 30;  row10_4[4] = -30; row10_4[5] = -30;
        row10_4[8] = 1;   row10_4[9] = -24; row10_4[10] = -41;
        row10_4[11] = 47; row10_4[12] = 41;
        group10[4] = row10_4;

        short[] row10_5 = new short[13];
        row10_5[0] = 124; row10_5[1] = 30;  row10_5[2] = 61;  row10_5[3] = 30;  row10_5[4] = -29; row10_5[5] = -30;
        row10_5[8] = 1;   row10_5[9] = -24; row10_5[10] = -41;
        row10_5[11] = 47; row10_5[12] = 41;
        group10[5] = row10_5;

        short[] row10_6 = new short[13];
        row10_6[1] = 60;  row10_6[2] = 53;  row10_6[3] = 21;  row10_6[4] = -32; row10_6[5] = -48;
        row10_6[6] = -34; row10_6[7] = -36;
        row10_6[8] = 1;   row10_6[9] = -24; row10_6[10] = -41;
        row10_6[11] = 47; row10_6[12] = 41;
        group10[6] = row10_6;

        // Index 1 is 60 in rows 6 to 10. Index 0 rises from 0 in row 6 through 53, 102, 138 to 166
        // in row 10.
        group10[7] = new short[]{53, 60, 49, 23, -30, -50, -30, -50, 1, -24, -41, 47, 41};
        group10[8] = new short[]{102, 60, 36, 27, -20, -54, -20, -55, 1, -24, -41, 47, 41};
        group10[9] = new short[]{138, 60, 28, 29, -12, -56, -8, -57, 1, -24, -41, 47, 41};
        group10[10] = new short[]{166, 60, 30, 29, -14, -56, 2, -58, 1, -24, -41, 47, 41};

        shortTables[10] = group10;

        // Only row 0 sets indices 6 to 12. Rows 1 to 3 share index 0 = 79 and indices 2 to 5 = 60,
        // 20, -28, -20. Index 1 steps through 0, 20 and 40.
        short[][] group11 = new short[4][];

        short[] row11_0 = new short[13];
        row11_0[2] = 79;  row11_0[3] = 63;  row11_0[4] = -43; row11_0[5] = -64;
        row11_0[6] = -38; row11_0[7] = -42;
        row11_0[8] = 1;   row11_0[9] = -29; row11_0[10] = -39;
        row11_0[11] = 57; row11_0[12] = 39;
        group11[0] = row11_0;

        short[] row11_1 = new short[13];
        row11_1[0] = 79;  row11_1[2] = 60;  row11_1[3] = 20;  row11_1[4] = -28; row11_1[5] = -20;
        group11[1] = row11_1;

        short[] row11_2 = new short[13];
        row11_2[0] = 79;  row11_2[1] = 20;  row11_2[2] = 60;  row11_2[3] = 20;  row11_2[4] = -28; row11_2[5] = -20;
        group11[2] = row11_2;

        short[] row11_3 = new short[13];
        row11_3[0] = 79;  row11_3[1] = 40;  row11_3[2] = 60;  row11_3[3] = 20;  row11_3[4] = -28; row11_3[5] = -20;
        group11[3] = row11_3;

        shortTables[11] = group11;

        // Rows 0 to 2 set index 6 to 6, leave index 7 at zero and carry the tail 1, -32, -50, 68,
        // 38. Rows 3 to 6 set indices 6 and 7 to -1 and -59 and leave indices 8 to 12 at zero.
        short[][] group12 = new short[7][];

        short[] row12_0 = new short[13];
        row12_0[2] = 89;  row12_0[3] = 57;  row12_0[4] = -37; row12_0[5] = -62;
        row12_0[6] = 6;
        row12_0[8] = 1;   row12_0[9] = -32; row12_0[10] = -50;
        row12_0[11] = 68; row12_0[12] = 38;
        group12[0] = row12_0;

        short[] row12_1 = new short[13];
        row12_1[0] = 89;  row12_1[2] = 89;  row12_1[3] = 61;  row12_1[4] = -37; row12_1[5] = -64;
        row12_1[6] = 6;
        row12_1[8] = 1;   row12_1[9] = -32; row12_1[10] = -50;
        row12_1[11] = 68; row12_1[12] = 38;
        group12[1] = row12_1;

        short[] row12_2 = new short[13];
        row12_2[0] = 178; row12_2[2] = 89;  row12_2[3] = 67;  row12_2[4] = -37; row12_2[5] = -67;
        row12_2[6] = 6;
        row12_2[8] = 1;   row12_2[9] = -32; row12_2[10] = -50;
        row12_2[11] = 68; row12_2[12] = 38;
        group12[2] = row12_2;

        short[] row12_3 = new short[13];
        row12_3[1] = 61;  row12_3[2] = 80;  row12_3[3] = 17;  row12_3[4] = -40; row12_3[5] = -8;
        row12_3[6] = -1;  row12_3[7] = -59;
        group12[3] = row12_3;

        short[] row12_4 = new short[13];
        row12_4[1] = 78;  row12_4[2] = 72;  row12_4[3] = 17;  row12_4[4] = -36; row12_4[5] = -8;
        row12_4[6] = -1;  row12_4[7] = -59;
        group12[4] = row12_4;

        short[] row12_5 = new short[13];
        row12_5[0] = 80;  row12_5[1] = 61;  row12_5[2] = 62;  row12_5[3] = 17;  row12_5[4] = -33; row12_5[5] = -8;
        row12_5[6] = -1;  row12_5[7] = -59;
        group12[5] = row12_5;

        short[] row12_6 = new short[13];
        row12_6[0] = 72;  row12_6[1] = 78;  row12_6[2] = 77;  row12_6[3] = 15;  row12_6[4] = -39; row12_6[5] = -7;
        row12_6[6] = -1;  row12_6[7] = -59;
        group12[6] = row12_6;

        shortTables[12] = group12;

        // All six rows share the tail 1, -17, -45, 33, 45, and none sets index 6 or 7.
        short[][] group13 = new short[6][];

        short[] row13_0 = new short[13];
        row13_0[2] = 57;  row13_0[3] = 48;  row13_0[4] = -29; row13_0[5] = -48;
        row13_0[8] = 1;   row13_0[9] = -17; row13_0[10] = -45;
        row13_0[11] = 33; row13_0[12] = 45;
        group13[0] = row13_0;

        short[] row13_1 = new short[13];
        row13_1[0] = 57;  row13_1[2] = 58;  row13_1[3] = 47;  row13_1[4] = -30; row13_1[5] = -47;
        row13_1[8] = 1;   row13_1[9] = -17; row13_1[10] = -45;
        row13_1[11] = 33; row13_1[12] = 45;
        group13[1] = row13_1;

        short[] row13_2 = new short[13];
        row13_2[0] = 115; row13_2[2] = 58;  row13_2[3] = 46;  row13_2[4] = -30; row13_2[5] = -46;
        row13_2[8] = 1;   row13_2[9] = -17; row13_2[10] = -45;
        row13_2[11] = 33; row13_2[12] = 45;
        group13[2] = row13_2;

        short[] row13_3 = new short[13];
        row13_3[1] = 48;  row13_3[2] = 52;  row13_3[3] = 45;  row13_3[4] = -30; row13_3[5] = -45;
        row13_3[8] = 1;   row13_3[9] = -17; row13_3[10] = -45;
        row13_3[11] = 33; row13_3[12] = 45;
        group13[3] = row13_3;

        short[] row13_4 = new short[13];
        row13_4[0] = 52;  row13_4[1] = 48;  row13_4[2] = 54;  row13_4[3] = 43;  row13_4[4] = -33; row13_4[5] = -43;
        row13_4[8] = 1;   row13_4[9] = -17; row13_4[10] = -45;
        row13_4[11] = 33; row13_4[12] = 45;
        group13[4] = row13_4;

        short[] row13_5 = new short[13];
        row13_5[0] = 115; row13_5[1] = 46;  row13_5[2] = 53;  row13_5[3] = 47;  row13_5[4] = -30; row13_5[5] = -47;
        row13_5[8] = 1;   row13_5[9] = -17; row13_5[10] = -45;
        row13_5[11] = 33; row13_5[12] = 45;
        group13[5] = row13_5;

        shortTables[13] = group13;

        // Rows 0 and 1 set indices 6 and 7 to -13 and -6 and carry the tail 1, -34, -33, 66, 23.
        // Rows 2 to 6 set only indices 0 to 5; rows 2 to 5 share index 4 = -42, and index 0 rises
        // 0, 9, 17, 26, 35 across rows 2 to 6.
        short[][] group14 = new short[7][];

        short[] row14_0 = new short[13];
        row14_0[2] = 80;  row14_0[3] = 37;  row14_0[4] = -42; row14_0[5] = -43;
        row14_0[6] = -13; row14_0[7] = -6;
        row14_0[8] = 1;   row14_0[9] = -34; row14_0[10] = -33;
        row14_0[11] = 66; row14_0[12] = 23;
        group14[0] = row14_0;

        short[] row14_1 = new short[13];
        row14_1[1] = 37;  row14_1[2] = 80;  row14_1[3] = 41;  row14_1[4] = -42; row14_1[5] = -41;
        row14_1[6] = -13; row14_1[7] = -6;
        row14_1[8] = 1;   row14_1[9] = -34; row14_1[10] = -33;
        row14_1[11] = 66; row14_1[12] = 23;
        group14[1] = row14_1;

        short[] row14_2 = new short[13];
        row14_2[1] = 78;  row14_2[2] = 9;  row14_2[3] = 19;  row14_2[4] = -42; row14_2[5] = -30;
        group14[2] = row14_2;

        short[] row14_3 = new short[13];
        row14_3[0] = 9;  row14_3[1] = 78;  row14_3[2] = 8;  row14_3[3] = 21;  row14_3[4] = -42; row14_3[5] = -29;
        group14[3] = row14_3;

        short[] row14_4 = new short[13];
        row14_4[0] = 17; row14_4[1] = 78;  row14_4[2] = 9;  row14_4[3] = 18;  row14_4[4] = -42; row14_4[5] = -27;
        group14[4] = row14_4;

        short[] row14_5 = new short[13];
        row14_5[0] = 26; row14_5[1] = 78;  row14_5[2] = 9;  row14_5[3] = 15;  row14_5[4] = -42; row14_5[5] = -26;
        group14[5] = row14_5;

        short[] row14_6 = new short[13];
        row14_6[0] = 35; row14_6[1] = 80;  row14_6[2] = 32;  row14_6[3] = 10;  row14_6[4] = -11; row14_6[5] = -5;
        group14[6] = row14_6;

        shortTables[14] = group14;

        // The field initializer for shortTables stores this array. Nothing else in the method
        // keeps a reference to it.
        return shortTables;
    }

    /**
     * Builds the byte table with the same fifteen-group layout, allocating new arrays on every
     * call, and its local variable shadows the field of the same name. Every value written lies
     * between -1 and 66. Each constant therefore fits in a byte, and both the element assignments
     * and the literals compile without casts.
     */
    static byte[][][] initByteTables() {
        // All fifteen slots are assigned below, so none is null on return.
        byte[][][] byteTables = new byte[15][][];

        // Nineteen rows of different lengths, each ending with -1. A row's length does not tell
        // how many values come before the -1 unless it is counted; row 0 has six, row 2 has one.
        byte[][] byteGroup0 = new byte[19][];
        byte[] byteRow0_0 = new byte[7];
        // The row reads {0, 1, 2, 3, 4, 5, -1} because index 0 keeps its default zero. An
        // identical row opens groups 5, 6, 7, 8 and 13, each as a separate array.
        byteRow0_0[1] = 1;    byteRow0_0[2] = 2;    byteRow0_0[3] = 3;    byteRow0_0[4] = 4;    byteRow0_0[5] = 5;    byteRow0_0[6] = -1;
        byteGroup0[0] = byteRow0_0;
        // Row 1 {6, 7, 8, 9, -1} and row 2 {7, -1} recur as rows 1 and 2 of groups 5, 6 and 7; row
        // 1 of group 8 adds a 10 before the -1.
        byteGroup0[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup0[2] = new byte[]{7, -1};
        byteGroup0[3] = new byte[]{10, -1};
        // Values may repeat within a row, as 14 does here. Five values come before the -1, so the
        // row length is 6.
        byteGroup0[4] = new byte[]{11, 12, 13, 14, 14, -1};
        byteGroup0[5] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        byteGroup0[6] = new byte[]{19, -1};
        byteGroup0[7] = new byte[]{18, 18, 19, 19, 20, 20, 19, 19, -1};
        byteGroup0[8] = new byte[]{21, 22, 23, 24, -1};
        byteGroup0[9] = new byte[]{25, 25, 25, 25, 25, 25, 26, 27, 28, 28, -1};
        byteGroup0[10] = new byte[]{29, 30, 31, 32, -1};
        byteGroup0[11] = new byte[]{33, 34, 35, 36, -1};
        byteGroup0[12] = new byte[]{37, 37, 38, 38, 39, 40, 41, -1};
        byteGroup0[13] = new byte[]{42, 43, 43, -1};
        byteGroup0[14] = new byte[]{44, 45, 46, 47, 48, 49, -1};
        byteGroup0[15] = new byte[]{58, -1};
        byteGroup0[16] = new byte[]{59, -1};
        // Twelve values precede the -1. The last six (27, 26, 26, 25, 25, 25) reuse values from
        // row 9, in descending order.
        byteGroup0[17] = new byte[]{60, 60, 61, 61, 62, 63, 27, 26, 26, 25, 25, 25, -1};
        // Ends with four copies of 10, the same value that row 3 holds once.
        byteGroup0[18] = new byte[]{64, 64, 64, 64, 65, 65, 65, 66, 10, 10, 10, 10, -1};
        byteTables[0] = byteGroup0;

        // Groups 1 and 2 hold a single zero with no -1 after it, unlike the other rows in this
        // method. In initShortTables the single-zero groups sit at 2, 4, 6 and 7, so the same
        // index can hold full rows in one table and one zero in the other.
        byteTables[1] = new byte[][]{new byte[1]};
        byteTables[2] = new byte[][]{new byte[1]};

        byte[][] byteGroup3 = new byte[2][];
        // Reads {0, -1}: one zero before the -1. Groups 11, 12 and 14 open with a row of the same
        // shape.
        byte[] byteRow3_0 = new byte[2];
        byteRow3_0[1] = -1;
        byteGroup3[0] = byteRow3_0;
        // Eighteen values before the -1: each of 1 to 6 appears twice, followed by six 4s.
        byteGroup3[1] = new byte[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 4, 4, 4, 4, 4, 4, -1};
        byteTables[3] = byteGroup3;

        byteTables[4] = new byte[][]{new byte[1]};

        // Rows 0 to 2 repeat byteGroup0's first three rows. Row 5 holds three each of 17, 18 and
        // 19, and rows 6 to 10 each hold six copies of one value, 12 to 16 in turn.
        byte[][] byteGroup5 = new byte[11][];
        byte[] byteRow5_0 = new byte[7];
        byteRow5_0[1] = 1;    byteRow5_0[2] = 2;    byteRow5_0[3] = 3;    byteRow5_0[4] = 4;    byteRow5_0[5] = 5;    byteRow5_0[6] = -1;
        byteGroup5[0] = byteRow5_0;
        byteGroup5[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup5[2] = new byte[]{7, -1};
        byteGroup5[3] = new byte[]{10, -1};
        byteGroup5[4] = new byte[]{11, -1};
        byteGroup5[5] = new byte[]{17, 17, 17, 18, 18, 18, 19, 19, 19, -1};
        byteGroup5[6] = new byte[]{12, 12, 12, 12, 12, 12, -1};
        byteGroup5[7] = new byte[]{13, 13, 13, 13, 13, 13, -1};
        byteGroup5[8] = new byte[]{14, 14, 14, 14, 14, 14, -1};
        byteGroup5[9] = new byte[]{15, 15, 15, 15, 15, 15, -1};
        byteGroup5[10] = new byte[]{16, 16, 16, 16, 16, 16, -1};
        byteTables[5] = byteGroup5;

        // Rows 0 to 3 match byteGroup0 rows 0, 1, 2 and 5. Row 4 is the only row in either table
        // that uses 54 to 57.
        byte[][] byteGroup6 = new byte[5][];
        byte[] byteRow6_0 = new byte[7];
        byteRow6_0[1] = 1;    byteRow6_0[2] = 2;    byteRow6_0[3] = 3;    byteRow6_0[4] = 4;    byteRow6_0[5] = 5;    byteRow6_0[6] = -1;
        byteGroup6[0] = byteRow6_0;
        byteGroup6[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup6[2] = new byte[]{7, -1};
        byteGroup6[3] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        // Eleven values before the -1, rising from 54 to 57 and falling back to 54.
        byteGroup6[4] = new byte[]{54, 55, 55, 55, 56, 57, 57, 57, 56, 55, 54, -1};
        byteTables[6] = byteGroup6;

        // Rows 0 to 3 equal those of byteGroup6. Only row 4 differs, using 50 to 53.
        byte[][] byteGroup7 = new byte[5][];
        byte[] byteRow7_0 = new byte[7];
        byteRow7_0[1] = 1;   byteRow7_0[2] = 2;   byteRow7_0[3] = 3;   byteRow7_0[4] = 4;   byteRow7_0[5] = 5;   byteRow7_0[6] = -1;
        byteGroup7[0] = byteRow7_0;
        byteGroup7[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup7[2] = new byte[]{7, -1};
        byteGroup7[3] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        // Eight values before the -1. It begins and ends with 50, and 51 appears four times.
        byteGroup7[4] = new byte[]{50, 51, 51, 51, 52, 53, 51, 50, -1};
        byteTables[7] = byteGroup7;

        // Two rows: the shared {0, 1, 2, 3, 4, 5, -1} opener and a row that extends {6, 7, 8, 9}
        // with 10.
        byte[][] byteGroup8 = new byte[2][];
        byte[] byteRow8_0 = new byte[7];
        byteRow8_0[1] = 1;   byteRow8_0[2] = 2;   byteRow8_0[3] = 3;   byteRow8_0[4] = 4;   byteRow8_0[5] = 5;   byteRow8_0[6] = -1;
        byteGroup8[0] = byteRow8_0;
        byteGroup8[1] = new byte[]{6, 7, 8, 9, 10, -1};
        byteTables[8] = byteGroup8;

        // Row 0 reads {0, 0, 1, 1, 2, 2, -1}, because indices 0 and 1 keep their default zero.
        // Rows 1 to 4 each hold one value, 4 to 7, and row 5 holds three 3s.
        byte[][] byteGroup9 = new byte[6][];
        byte[] byteRow9_0 = new byte[7];
        byteRow9_0[2] = 1;   byteRow9_0[3] = 1;   byteRow9_0[4] = 2;   byteRow9_0[5] = 2;   byteRow9_0[6] = -1;
        byteGroup9[0] = byteRow9_0;
        byteGroup9[1] = new byte[]{4, -1};
        byteGroup9[2] = new byte[]{5, -1};
        byteGroup9[3] = new byte[]{6, -1};
        byteGroup9[4] = new byte[]{7, -1};
        byteGroup9[5] = new byte[]{3, 3, 3, -1};
        byteTables[9] = byteGroup9;

        // Five one-value rows, 6 to 10, each followed by -1. Row 0 of this group begins with 6,
        // not 0.
        byteTables[10] = new byte[][]{
                new byte[]{6, -1},
                new byte[]{7, -1},
                new byte[]{8, -1},
                new byte[]{9, -1},
                new byte[]{10, -1}
        };

        // One row, {0, -1}.
        byte[][] byteGroup11 = new byte[1][];
        byte[] byteRow11_0 = new byte[2];
        byteRow11_0[1] = -1;
        byteGroup11[0] = byteRow11_0;
        byteTables[11] = byteGroup11;

        // Rows {0, -1}, {1, -1} and {2, -1}: row i holds the single value i.
        byte[][] byteGroup12 = new byte[3][];
        byte[] byteRow12_0 = new byte[2];
        byteRow12_0[1] = -1;
        byteGroup12[0] = byteRow12_0;
        byteGroup12[1] = new byte[]{1, -1};
        byteGroup12[2] = new byte[]{2, -1};
        byteTables[12] = byteGroup12;

        // One row, identical in values to byteRow0_0 but a separate array.
        byte[][] byteGroup13 = new byte[1][];
        byte[] byteRow13_0 = new byte[7];
        byteRow13_0[1] = 1;   byteRow13_0[2] = 2;   byteRow13_0[3] = 3;   byteRow13_0[4] = 4;   byteRow13_0[5] = 5;   byteRow13_0[6] = -1;
        byteGroup13[0] = byteRow13_0;
        byteTables[13] = byteGroup13;

        byte[][] byteGroup14 = new byte[2][];
        byte[] byteRow14_0 = new byte[2];
        byteRow14_0[1] = -1;
        byteGroup14[0] = byteRow14_0;
        byteGroup14[1] = new byte[]{1, -1};
        byteTables[14] = byteGroup14;

        // The field initializer for byteTables stores this array, once the shortTables initializer
        // has already run.
        return byteTables;
    }
}
