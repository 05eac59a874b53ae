package unnamed;

/**
 * Both tables are implicitly public, static and final, and are filled once when the interface is
 * first initialized. The final modifier fixes only the outer references, so every nested array
 * stays writable, and all users share the same instances. A write through shortTables or
 * byteTables changes the data for every caller.
 */
public interface LookupTables {
    /**
     * The two fields are initialized in textual order, shortTables first. Neither builder reads
     * the other field, so swapping the lines would not change either result.
     */
    short[][][] shortTables = initShortTables();
    byte[][][] byteTables = initByteTables();

    /**
     * Builds 15 groups of short rows. Each group is indexed by the outer position and each row by
     * its inner position. Group 0 holds 81 rows of length 14. Every other populated group uses
     * rows of length 13, so code that reads index 13 is only valid for group 0. Groups 2, 4, 6 and
     * 7 are a single one-element row holding 0, so any inner index above 0 on them throws
     * ArrayIndexOutOfBoundsException.
     */
    static short[][][] initShortTables() {
        // This local deliberately shares the field's name. Inside the static method it refers only
        // to the array being built, and the field receives it through the return value.
        short[][][] shortTables = new short[15][][];

        // Rows built with new short[14] start as all zeros, and only the listed slots are set. An
        // index that is never assigned, such as 6 and 7 in most rows, reads as 0. Adding a slot
        // means adding an assignment, not reordering the existing ones.
        short[][] group0 = new short[81][];

        // Variable names such as row2 do not match their position in the group: row2 goes to
        // group0[0]. The group index on the right of each assignment is what decides placement, so
        // renaming a variable has no effect.
        short[] row2 = new short[14];
        row2[2] = 20;   row2[3] = 40;   row2[4] = -9;   row2[5] = -40;
        row2[8] = 1;    row2[9] = -9;   row2[10] = -38;
        row2[11] = 17;  row2[12] = 38;  row2[13] = 68;
        group0[0] = row2;

        short[] row3 = new short[14];
        row3[0] = 20;   row3[2] = 26;   row3[3] = 39;   row3[4] = -13;  row3[5] = -39;
        row3[8] = 1;    row3[9] = -9;   row3[10] = -38;
        row3[11] = 17;  row3[12] = 38;  row3[13] = 69;
        group0[1] = row3;

        short[] row4 = new short[14];
        row4[0] = 46;   row4[2] = 22;   row4[3] = 38;   row4[4] = -8;   row4[5] = -38;
        row4[8] = 1;    row4[9] = -9;   row4[10] = -38;
        row4[11] = 17;  row4[12] = 38;  row4[13] = 70;
        group0[2] = row4;

        short[] row5 = new short[14];
        row5[0] = 68;   row5[2] = 21;   row5[3] = 40;   row5[4] = -9;   row5[5] = -40;
        row5[8] = 1;    row5[9] = -9;   row5[10] = -38;
        row5[11] = 17;  row5[12] = 38;  row5[13] = 71;
        group0[3] = row5;

        short[] row6 = new short[14];
        row6[0] = 89;   row6[2] = 25;   row6[3] = 39;   row6[4] = -13;  row6[5] = -39;
        row6[8] = 1;    row6[9] = -9;   row6[10] = -38;
        row6[11] = 17;  row6[12] = 38;  row6[13] = 72;
        group0[4] = row6;

        short[] row7 = new short[14];
        row7[0] = 114;  row7[2] = 19;   row7[3] = 38;   row7[4] = -8;   row7[5] = -38;
        row7[8] = 1;    row7[9] = -9;   row7[10] = -38;
        row7[11] = 17;  row7[12] = 38;  row7[13] = 73;
        group0[5] = row7;

        short[] row8 = new short[14];
        row8[1] = 81;   row8[2] = 24;   row8[3] = 32;   row8[4] = -12;  row8[5] = -32;
        row8[8] = 1;    row8[9] = -9;   row8[10] = -32;
        row8[11] = 17;  row8[12] = 32;  row8[13] = 74;
        group0[6] = row8;

        short[] row9 = new short[14];
        row9[0] = 24;   row9[1] = 79;   row9[2] = 29;   row9[3] = 44;   row9[4] = -14;  row9[5] = -44;
        row9[8] = 1;    row9[9] = -9;   row9[10] = -42;
        row9[11] = 17;  row9[12] = 38;  row9[13] = 75;
        group0[7] = row9;

        short[] row10 = new short[14];
        row10[0] = 53;  row10[1] = 82;  row10[2] = 29;  row10[3] = 35;  row10[4] = -14; row10[5] = -45;
        row10[8] = 1;   row10[9] = -9;  row10[10] = -43;
        row10[11] = 17; row10[12] = 30; row10[13] = 76;
        group0[8] = row10;

        short[] row11 = new short[14];
        row11[0] = 82;  row11[1] = 80;  row11[2] = 29;  row11[3] = 33;  row11[4] = -14; row11[5] = -47;
        row11[8] = 1;   row11[9] = -9;  row11[10] = -45;
        row11[11] = 17; row11[12] = 28; row11[13] = 77;
        group0[9] = row11;

        short[] row12 = new short[14];
        row12[0] = 111; row12[1] = 77;  row12[2] = 29;  row12[3] = 26;  row12[4] = -15; row12[5] = -26;
        row12[8] = 1;   row12[9] = -9;  row12[10] = -26;
        // In group 0, slot 13 is either -1 or a positive number. The positive values run 68
        // through 80 across group0[0..9] and group0[15..17], each one higher than the last. Every
        // other group-0 row carries -1 there.
        row12[11] = 17; row12[12] = 26; row12[13] = -1;
        group0[10] = row12;

        short[] row13 = new short[14];
        row13[1] = 123; row13[2] = 35;  row13[3] = 36;  row13[4] = -18; row13[5] = -36;
        row13[6] = 13;  row13[7] = -37;
        row13[8] = 1;   row13[9] = -9;  row13[10] = -38;
        row13[11] = 17; row13[12] = 38; row13[13] = -1;
        group0[11] = row13;

        // The array literals hold all 14 slots in order, including the zeros. They must keep
        // length 14 to match the rows built by assignment in this group.
        group0[12] = new short[]{35, 123, 40, 37, -18, -37, 13, -37, 1, -9, -38, 17, 38, -1};
        group0[13] = new short[]{75, 113, 33, 36, -21, -36, 13, -37, 1, -9, -38, 17, 38, -1};
        group0[14] = new short[]{108, 103, 35, 35, -20, -35, 13, -37, 1, -9, -38, 17, 38, -1};

        short[] row14 = new short[14];
        row14[0] = 133; row14[2] = 27;  row14[3] = 37;  row14[4] = -15; row14[5] = -37;
        row14[8] = 1;   row14[9] = -9;  row14[10] = -38;
        row14[11] = 17; row14[12] = 38; row14[13] = 78;
        group0[15] = row14;

        short[] row15 = new short[14];
        row15[0] = 160; row15[2] = 26;  row15[3] = 36;  row15[4] = -15; row15[5] = -36;
        row15[8] = 1;   row15[9] = -9;  row15[10] = -38;
        row15[11] = 17; row15[12] = 38; row15[13] = 79;
        group0[16] = row15;

        short[] row16 = new short[14];
        row16[0] = 186; row16[1] = 1;   row16[2] = 24;  row16[3] = 35;  row16[4] = -14; row16[5] = -35;
        row16[8] = 1;   row16[9] = -9;  row16[10] = -38;
        row16[11] = 17; row16[12] = 38; row16[13] = 80;
        group0[17] = row16;

        short[] row17 = new short[14];
        row17[0] = 117; row17[1] = 253; row17[2] = 47;  row17[3] = 15;  row17[4] = -25; row17[5] = -15;
        row17[8] = 1;   row17[9] = -17; row17[10] = -16;
        row17[11] = 33; row17[12] = 16; row17[13] = -1;
        group0[18] = row17;

        short[] row18 = new short[14];
        row18[0] = 120; row18[1] = 237; row18[2] = 41;  row18[3] = 16;  row18[4] = -21; row18[5] = -16;
        row18[8] = 1;   row18[9] = -17; row18[10] = -16;
        row18[11] = 33; row18[12] = 16; row18[13] = -1;
        group0[19] = row18;

        short[] row19 = new short[14];
        row19[0] = 73;  row19[1] = 256; row19[2] = 44;  row19[3] = 16;  row19[4] = -23; row19[5] = -16;
        row19[8] = 1;   row19[9] = -17; row19[10] = -16;
        row19[11] = 33; row19[12] = 16; row19[13] = -1;
        group0[20] = row19;

        short[] row20 = new short[14];
        row20[1] = 159; row20[2] = 41;  row20[3] = 24;  row20[4] = -20; row20[5] = -24;
        row20[6] = 12;  row20[7] = -28;
        row20[8] = 1;   row20[9] = -17; row20[10] = -23;
        row20[11] = 33; row20[12] = 23; row20[13] = -1;
        group0[21] = row20;

        group0[22] = new short[]{41, 160, 41, 27, -21, -27, 12, -28, 1, -17, -23, 33, 23, -1};
        group0[23] = new short[]{82, 149, 41, 33, -21, -33, 12, -28, 1, -17, -23, 33, 23, -1};
        group0[24] = new short[]{123, 138, 41, 37, -21, -37, 12, -28, 1, -17, -23, 33, 23, -1};

        short[] row21 = new short[14];
        row21[1] = 183; row21[2] = 24;  row21[3] = 33;  row21[4] = -11; row21[5] = -33;
        row21[8] = 1;   row21[9] = -13; row21[10] = -34;
        row21[11] = 21; row21[12] = 34; row21[13] = -1;
        group0[25] = row21;

        short[] row22 = new short[14];
        row22[0] = 24;  row22[1] = 187; row22[2] = 29;  row22[3] = 32;  row22[4] = -17; row22[5] = -32;
        row22[8] = 1;   row22[9] = -13; row22[10] = -34;
        row22[11] = 21; row22[12] = 34; row22[13] = -1;
        group0[26] = row22;

        short[] row23 = new short[14];
        row23[0] = 53;  row23[1] = 187; row23[2] = 43;  row23[3] = 32;  row23[4] = -32; row23[5] = -32;
        row23[8] = 1;   row23[9] = -13; row23[10] = -34;
        row23[11] = 21; row23[12] = 34; row23[13] = -1;
        group0[27] = row23;

        short[] row24 = new short[14];
        row24[0] = 96;  row24[1] = 182; row24[2] = 46;  row24[3] = 34;  row24[4] = -35; row24[5] = -34;
        row24[8] = 1;   row24[9] = -13; row24[10] = -34;
        row24[11] = 21; row24[12] = 34; row24[13] = -1;
        group0[28] = row24;

        // From group0[29] to group0[41], only slots 0 to 5 and slot 13 are set. Slots 6 to 12 stay
        // 0 here, unlike neighbouring rows where slot 8 is 1.
        short[] row25 = new short[14];
        row25[1] = 219; row25[2] = 26;  row25[3] = 37;  row25[4] = -16; row25[5] = -37;
        row25[13] = -1;
        group0[29] = row25;

        short[] row26 = new short[14];
        row26[0] = 26;  row26[1] = 219; row26[2] = 27;  row26[3] = 34;  row26[4] = -15; row26[5] = -34;
        row26[13] = -1;
        group0[30] = row26;

        short[] row27 = new short[14];
        row27[0] = 53;  row27[1] = 219; row27[2] = 27;  row27[3] = 31;  row27[4] = -15; row27[5] = -31;
        row27[13] = -1;
        group0[31] = row27;

        short[] row28 = new short[14];
        row28[0] = 80;  row28[1] = 219; row28[2] = 29;  row28[3] = 18;  row28[4] = -15; row28[5] = -18;
        row28[13] = -1;
        group0[32] = row28;

        short[] row29 = new short[14];
        row29[1] = 256; row29[2] = 36;  row29[3] = 34;  row29[4] = -22; row29[5] = -38;
        row29[13] = -1;
        group0[33] = row29;

        short[] row30 = new short[14];
        row30[0] = 36;  row30[1] = 253; row30[2] = 37;  row30[3] = 33;  row30[4] = -22; row30[5] = -37;
        row30[13] = -1;
        group0[34] = row30;

        short[] row31 = new short[14];
        row31[0] = 80;  row31[1] = 237; row31[2] = 40;  row31[3] = 19;  row31[4] = -21; row31[5] = -28;
        row31[13] = -1;
        group0[35] = row31;

        short[] row32 = new short[14];
        row32[0] = 109; row32[1] = 216; row32[2] = 45;  row32[3] = 15;  row32[4] = -23; row32[5] = -15;
        row32[13] = -1;
        group0[36] = row32;

        short[] row33 = new short[14];
        row33[0] = 164; row33[1] = 155; row33[2] = 30;  row33[3] = 43;  row33[4] = -14; row33[5] = -44;
        row33[13] = -1;
        group0[37] = row33;

        short[] row34 = new short[14];
        row34[0] = 194; row34[1] = 154; row34[2] = 29;  row34[3] = 39;  row34[4] = -15; row34[5] = -40;
        row34[13] = -1;
        group0[38] = row34;

        short[] row35 = new short[14];
        row35[0] = 223; row35[1] = 154; row35[2] = 28;  row35[3] = 31;  row35[4] = -15; row35[5] = -32;
        row35[13] = -1;
        group0[39] = row35;

        short[] row36 = new short[14];
        row36[0] = 197; row36[1] = 193; row36[2] = 28;  row36[3] = 27;  row36[4] = -15; row36[5] = -28;
        row36[13] = -1;
        group0[40] = row36;

        short[] row37 = new short[14];
        row37[0] = 197; row37[1] = 220; row37[2] = 28;  row37[3] = 18;  row37[4] = -15; row37[5] = -19;
        row37[13] = -1;
        group0[41] = row37;

        short[] row38 = new short[14];
        row38[0] = 154; row38[1] = 198; row38[2] = 43;  row38[3] = 41;  row38[4] = -21; row38[5] = -42;
        row38[8] = 1;   row38[9] = -9;  row38[10] = -38;
        row38[11] = 17; row38[12] = 38; row38[13] = -1;
        group0[42] = row38;

        short[] row39 = new short[14];
        row39[0] = 165; row39[1] = 36;  row39[2] = 43;  row39[3] = 41;  row39[4] = -21; row39[5] = -42;
        row39[8] = 1;   row39[9] = -9;  row39[10] = -38;
        row39[11] = 17; row39[12] = 38; row39[13] = -1;
        group0[43] = row39;

        short[] row40 = new short[14];
        row40[0] = 140; row40[1] = 77;  row40[2] = 30;  row40[3] = 39;  row40[4] = -18; row40[5] = -39;
        row40[8] = 1;   row40[9] = -9;  row40[10] = -38;
        row40[11] = 17; row40[12] = 38; row40[13] = -1;
        group0[44] = row40;

        short[] row41 = new short[14];
        row41[0] = 170; row41[1] = 78;  row41[2] = 32;  row41[3] = 38;  row41[4] = -20; row41[5] = -38;
        row41[8] = 1;   row41[9] = -9;  row41[10] = -38;
        row41[11] = 17; row41[12] = 38; row41[13] = -1;
        group0[45] = row41;

        short[] row42 = new short[14];
        row42[0] = 202; row42[1] = 79;  row42[2] = 30;  row42[3] = 37;  row42[4] = -18; row42[5] = -37;
        row42[8] = 1;   row42[9] = -9;  row42[10] = -38;
        row42[11] = 17; row42[12] = 38; row42[13] = -1;
        group0[46] = row42;

        short[] row43 = new short[14];
        row43[0] = 153; row43[1] = 116; row43[2] = 30;  row43[3] = 39;  row43[4] = -19; row43[5] = -39;
        row43[8] = 1;   row43[9] = -9;  row43[10] = -38;
        row43[11] = 17; row43[12] = 38; row43[13] = -1;
        group0[47] = row43;

        short[] row44 = new short[14];
        row44[0] = 183; row44[1] = 116; row44[2] = 33;  row44[3] = 38;  row44[4] = -21; row44[5] = -38;
        row44[8] = 1;   row44[9] = -9;  row44[10] = -38;
        row44[11] = 17; row44[12] = 38; row44[13] = -1;
        group0[48] = row44;

        short[] row45 = new short[14];
        row45[0] = 216; row45[1] = 117; row45[2] = 30;  row45[3] = 37;  row45[4] = -19; row45[5] = -37;
        row45[8] = 1;   row45[9] = -9;  row45[10] = -38;
        row45[11] = 17; row45[12] = 38; row45[13] = -1;
        group0[49] = row45;

        group0[50] = new short[]{164, 239, 31, 38, -12, -38, -24, -29, 1, -9, -38, 17, 38, -1};
        group0[51] = new short[]{195, 239, 38, 38, -24, -38, -24, -29, 1, -9, -38, 17, 38, -1};
        group0[52] = new short[]{233, 239, 37, 38, -23, -38, -24, -29, 1, -9, -38, 17, 38, -1};
        group0[53] = new short[]{225, 201, 34, 38, -20, -38, -24, -29, 1, -9, -38, 17, 38, -1};

        short[] row46 = new short[14];
        row46[0] = 117; row46[1] = 272; row46[2] = 41;  row46[3] = 48;  row46[4] = -23; row46[5] = -48;
        row46[8] = 1;   row46[9] = -16; row46[10] = -38;
        row46[11] = 23; row46[12] = 38; row46[13] = -1;
        group0[54] = row46;

        short[] row47 = new short[14];
        row47[0] = 158; row47[1] = 282; row47[2] = 53;  row47[3] = 38;  row47[4] = -24; row47[5] = -38;
        row47[8] = 1;   row47[9] = -16; row47[10] = -38;
        row47[11] = 23; row47[12] = 38; row47[13] = -1;
        group0[55] = row47;

        short[] row48 = new short[14];
        row48[0] = 62;  row48[1] = 286; row48[2] = 55;  row48[3] = 34;  row48[4] = -42; row48[5] = -34;
        row48[8] = 1;   row48[9] = -16; row48[10] = -38;
        row48[11] = 23; row48[12] = 38; row48[13] = -1;
        group0[56] = row48;

        short[] row49 = new short[14];
        row49[1] = 290; row49[2] = 62;  row49[3] = 30;  row49[4] = -49; row49[5] = -30;
        row49[8] = 1;   row49[9] = -16; row49[10] = -38;
        row49[11] = 23; row49[12] = 38; row49[13] = -1;
        group0[57] = row49;

        short[] row50 = new short[14];
        row50[1] = 40;  row50[2] = 37;  row50[3] = 36;  row50[4] = -14; row50[5] = -39;
        row50[8] = 1;   row50[9] = -8;  row50[10] = -38;
        row50[11] = 25; row50[12] = 38; row50[13] = -1;
        group0[58] = row50;

        short[] row51 = new short[14];
        row51[0] = 37;  row51[1] = 40;  row51[2] = 26;  row51[3] = 37;  row51[4] = -5;  row51[5] = -38;
        row51[8] = 1;   row51[9] = -8;  row51[10] = -38;
        row51[11] = 25; row51[12] = 38; row51[13] = -1;
        group0[59] = row51;

        short[] row52 = new short[14];
        row52[0] = 109; row52[1] = 38;  row52[2] = 38;  row52[3] = 38;  row52[4] = -17; row52[5] = -38;
        row52[8] = 1;   row52[9] = -8;  row52[10] = -38;
        row52[11] = 25; row52[12] = 38; row52[13] = -1;
        group0[60] = row52;

        short[] row53 = new short[14];
        row53[0] = 258; row53[1] = 119; row53[2] = 42;  row53[3] = 48;  row53[4] = -20; row53[5] = -48;
        row53[8] = 1;   row53[9] = -8;  row53[10] = -38;
        row53[11] = 25; row53[12] = 38; row53[13] = -1;
        group0[61] = row53;

        short[] row54 = new short[14];
        row54[0] = 256; row54[1] = 167; row54[2] = 44;  row54[3] = 43;  row54[4] = -24; row54[5] = -43;
        row54[8] = 1;   row54[9] = -8;  row54[10] = -38;
        row54[11] = 25; row54[12] = 38; row54[13] = -1;
        group0[62] = row54;

        short[] row55 = new short[14];
        row55[0] = 63;  row55[1] = 40;  row55[2] = 46;  row55[3] = 38;  row55[4] = -25; row55[5] = -38;
        row55[8] = 1;   row55[9] = -8;  row55[10] = -38;
        row55[11] = 25; row55[12] = 38; row55[13] = -1;
        group0[63] = row55;

        // Slot 7 here is -9, and on the next row it is -51. These values are set explicitly,
        // unlike rows that leave slot 7 at its default 0.
        group0[64] = new short[]{269, 210, 24, 35, -9, -35, -11, -9, 1, -6, -36, 17, 36, -1};
        group0[65] = new short[]{260, 79, 25, 40, -10, -40, -11, -51, 1, -6, -36, 17, 36, -1};

        short[] row56 = new short[14];
        row56[0] = 273; row56[2] = 26;  row56[3] = 42;  row56[4] = -11; row56[5] = -42;
        row56[6] = 8;   row56[7] = -57;
        row56[8] = 1;   row56[9] = -6;  row56[10] = -36;
        row56[11] = 17; row56[12] = 36; row56[13] = -1;
        group0[66] = row56;

        short[] row57 = new short[14];
        row57[0] = 261; row57[1] = 42;  row57[2] = 34;  row57[3] = 37;  row57[4] = -19; row57[5] = -37;
        row57[8] = 1;   row57[9] = -6;  row57[10] = -36;
        row57[11] = 17; row57[12] = 36; row57[13] = -1;
        group0[67] = row57;

        short[] row58 = new short[14];
        row58[0] = 210; row58[2] = 12;  row58[3] = 38;  row58[4] = -16; row58[5] = -41;
        row58[13] = -1;
        group0[68] = row58;

        short[] row59 = new short[14];
        row59[0] = 222; row59[2] = 16;  row59[3] = 38;  row59[4] = -17; row59[5] = -39;
        row59[13] = -1;
        group0[69] = row59;

        short[] row60 = new short[14];
        row60[0] = 238; row60[2] = 14;  row60[3] = 38;  row60[4] = -17; row60[5] = -39;
        row60[13] = -1;
        group0[70] = row60;

        short[] row61 = new short[14];
        row61[0] = 252; row61[2] = 10;  row61[3] = 38;  row61[4] = -16; row61[5] = -41;
        row61[13] = -1;
        group0[71] = row61;

        short[] row62 = new short[14];
        row62[0] = 262; row62[2] = 11;  row62[3] = 40;  row62[4] = -15; row62[5] = -39;
        row62[13] = -1;
        group0[72] = row62;

        short[] row63 = new short[14];
        row63[0] = 246; row63[1] = 108; row63[2] = 12;  row63[3] = 40;  row63[4] = -15; row63[5] = -39;
        row63[13] = -1;
        group0[73] = row63;

        short[] row64 = new short[14];
        row64[0] = 208; row64[1] = 40;  row64[2] = 14;  row64[3] = 39;  row64[4] = -22; row64[5] = -39;
        row64[13] = -1;
        group0[74] = row64;

        short[] row65 = new short[14];
        row65[0] = 222; row65[1] = 40;  row65[2] = 14;  row65[3] = 38;  row65[4] = -21; row65[5] = -46;
        row65[13] = -1;
        group0[75] = row65;

        short[] row66 = new short[14];
        row66[0] = 236; row66[1] = 40;  row66[2] = 13;  row66[3] = 38;  row66[4] = -21; row66[5] = -47;
        row66[13] = -1;
        group0[76] = row66;

        short[] row67 = new short[14];
        row67[0] = 249; row67[1] = 39;  row67[2] = 12;  row67[3] = 38;  row67[4] = -21; row67[5] = -48;
        row67[13] = -1;
        group0[77] = row67;

        short[] row68 = new short[14];
        row68[0] = 208; row68[1] = 40;  row68[2] = 14;  row68[3] = 39;  row68[4] = -20; row68[5] = -39;
        row68[13] = -1;
        group0[78] = row68;

        short[] row69 = new short[14];
        row69[0] = 208; row69[1] = 40;  row69[2] = 14;  row69[3] = 39;  row69[4] = -21; row69[5] = -38;
        row69[13] = -1;
        group0[79] = row69;

        short[] row70 = new short[14];
        row70[0] = 208; row70[1] = 40;  row70[2] = 14;  row70[3] = 39;  row70[4] = -22; row70[5] = -37;
        row70[13] = -1;
        group0[80] = row70;

        // Group 0 must be stored before the next group is started. Each group array is
        // independent, so the order of these stores among groups does not matter.
        shortTables[0] = group0;

        // From here on, rows have length 13, so slot 13 does not exist outside group 0.
        short[][] group1 = new short[7][];

        short[] row72 = new short[13];
        row72[2] = 40;  row72[3] = 26;  row72[4] = -17; row72[5] = -26;
        row72[8] = 1;   row72[9] = -4;  row72[10] = -31;
        row72[11] = 15; row72[12] = 27;
        group1[0] = row72;

        short[] row73 = new short[13];
        row73[1] = 26;  row73[2] = 40;  row73[3] = 31;  row73[4] = -17; row73[5] = -31;
        row73[8] = 1;   row73[9] = -6;  row73[10] = -39;
        row73[11] = 17; row73[12] = 30;
        group1[1] = row73;

        short[] row74 = new short[13];
        row74[0] = 40;  row74[2] = 39;  row74[3] = 37;  row74[4] = -17; row74[5] = -37;
        row74[8] = 1;   row74[9] = -9;  row74[10] = -40;
        row74[11] = 20; row74[12] = 26;
        group1[2] = row74;

        short[] row75 = new short[13];
        row75[1] = 57;  row75[2] = 38;  row75[3] = 28;  row75[4] = -17; row75[5] = -28;
        row75[8] = 1;   row75[9] = -9;  row75[10] = -38;
        row75[11] = 22; row75[12] = 24;
        group1[3] = row75;

        short[] row76 = new short[13];
        row76[1] = 85;  row76[2] = 38;  row76[3] = 26;  row76[4] = -17; row76[5] = -26;
        row76[8] = 1;   row76[9] = -5;  row76[10] = -28;
        row76[11] = 15; row76[12] = 25;
        group1[4] = row76;

        // Group 1's last two rows are literals of exactly 13 values. Their slots 6 and 7 are
        // nonzero, while the assigned rows above leave them at 0.
        group1[5] = new short[]{40, 37, 38, 26, -17, -26, -25, -15, 1, -9, -15, 25, 15};
        group1[6] = new short[]{38, 63, 38, 26, -17, -26, -23, -31, 1, -4, -33, 15, 29};
        shortTables[1] = group1;

        // This is a one-row group with a single zero. Index 0 is the only valid inner index.
        shortTables[2] = new short[][]{new short[1]};

        // Group 3 repeats the first five slots of group 1's rows. The difference is that every row
        // fixes slots 6 to 12 to the same values: -11, -27, 1, -3, -26, 24, 26.
        short[][] group3 = new short[7][];

        short[] row78 = new short[13];
        row78[2] = 40;  row78[3] = 26;  row78[4] = -17; row78[5] = -26;
        row78[6] = -11; row78[7] = -27;
        row78[8] = 1;   row78[9] = -3;  row78[10] = -26;
        row78[11] = 24; row78[12] = 26;
        group3[0] = row78;

        short[] row79 = new short[13];
        row79[1] = 26;  row79[2] = 40;  row79[3] = 31;  row79[4] = -17; row79[5] = -31;
        row79[6] = -11; row79[7] = -27;
        row79[8] = 1;   row79[9] = -3;  row79[10] = -26;
        row79[11] = 24; row79[12] = 26;
        group3[1] = row79;

        short[] row80 = new short[13];
        row80[0] = 40;  row80[2] = 39;  row80[3] = 37;  row80[4] = -17; row80[5] = -37;
        row80[6] = -11; row80[7] = -27;
        row80[8] = 1;   row80[9] = -3;  row80[10] = -26;
        row80[11] = 24; row80[12] = 26;
        group3[2] = row80;

        short[] row81 = new short[13];
        row81[1] = 57;  row81[2] = 38;  row81[3] = 28;  row81[4] = -17; row81[5] = -28;
        row81[6] = -11; row81[7] = -27;
        row81[8] = 1;   row81[9] = -3;  row81[10] = -26;
        row81[11] = 24; row81[12] = 26;
        group3[3] = row81;

        short[] row82 = new short[13];
        row82[1] = 85;  row82[2] = 38;  row82[3] = 26;  row82[4] = -17; row82[5] = -26;
        row82[6] = -11; row82[7] = -27;
        row82[8] = 1;   row82[9] = -3;  row82[10] = -26;
        row82[11] = 24; row82[12] = 26;
        group3[4] = row82;

        group3[5] = new short[]{40, 37, 38, 26, -17, -26, -11, -27, 1, -3, -26, 24, 26};
        group3[6] = new short[]{38, 63, 38, 26, -17, -26, -11, -27, 1, -3, -26, 24, 26};
        shortTables[3] = group3;

        // This is a one-row group with a single zero, the same shape as groups 2, 6 and 7.
        shortTables[4] = new short[][]{new short[1]};

        short[][] group5 = new short[20][];

        short[] row84 = new short[13];
        row84[2] = 41;  row84[3] = 40;  row84[4] = -22; row84[5] = -40;
        row84[8] = 1;   row84[9] = -11; row84[10] = -38;
        row84[11] = 21; row84[12] = 38;
        group5[0] = row84;

        short[] row85 = new short[13];
        row85[0] = 41;  row85[1] = 1;   row85[2] = 41;  row85[3] = 39;  row85[4] = -24; row85[5] = -39;
        row85[8] = 1;   row85[9] = -11; row85[10] = -38;
        row85[11] = 21; row85[12] = 38;
        group5[1] = row85;

        short[] row86 = new short[13];
        row86[0] = 41;  row86[1] = 39;  row86[2] = 41;  row86[3] = 39;  row86[4] = -20; row86[5] = -39;
        row86[8] = 1;   row86[9] = -11; row86[10] = -38;
        row86[11] = 21; row86[12] = 38;
        group5[2] = row86;

        short[] row87 = new short[13];
        row87[0] = 123; row87[2] = 38;  row87[3] = 40;  row87[4] = -16; row87[5] = -41;
        row87[8] = 1;   row87[9] = -11; row87[10] = -38;
        row87[11] = 21; row87[12] = 38;
        group5[3] = row87;

        short[] row88 = new short[13];
        row88[0] = 162; row88[2] = 36;  row88[3] = 40;  row88[4] = -14; row88[5] = -42;
        row88[8] = 1;   row88[9] = -11; row88[10] = -38;
        row88[11] = 21; row88[12] = 38;
        group5[4] = row88;

        short[] row89 = new short[13];
        row89[0] = 199; row89[2] = 38;  row89[3] = 40;  row89[4] = -18; row89[5] = -40;
        row89[8] = 1;   row89[9] = -11; row89[10] = -38;
        row89[11] = 21; row89[12] = 38;
        group5[5] = row89;

        short[] row90 = new short[13];
        row90[1] = 40;  row90[2] = 37;  row90[3] = 41;  row90[4] = -22; row90[5] = -41;
        row90[8] = 1;   row90[9] = -11; row90[10] = -35;
        row90[11] = 21; row90[12] = 35;
        group5[6] = row90;

        short[] row91 = new short[13];
        row91[0] = 37;  row91[1] = 40;  row91[2] = 43;  row91[3] = 43;  row91[4] = -24; row91[5] = -43;
        row91[8] = 1;   row91[9] = -11; row91[10] = -43;
        row91[11] = 21; row91[12] = 38;
        group5[7] = row91;

        short[] row92 = new short[13];
        row92[0] = 80;  row92[1] = 40;  row92[2] = 42;  row92[3] = 36;  row92[4] = -24; row92[5] = -44;
        row92[8] = 1;   row92[9] = -11; row92[10] = -43;
        row92[11] = 21; row92[12] = 32;
        group5[8] = row92;

        short[] row93 = new short[13];
        row93[0] = 122; row93[1] = 40;  row93[2] = 40;  row93[3] = 36;  row93[4] = -22; row93[5] = -44;
        row93[8] = 1;   row93[9] = -11; row93[10] = -43;
        row93[11] = 21; row93[12] = 32;
        group5[9] = row93;

        short[] row94 = new short[13];
        row94[1] = 81;  row94[2] = 38;  row94[3] = 36;  row94[4] = -23; row94[5] = -36;
        row94[8] = 1;   row94[9] = -11; row94[10] = -32;
        row94[11] = 21; row94[12] = 32;
        group5[10] = row94;

        // These literal rows must keep exactly 13 entries so that they line up with the assigned
        // rows of group 5.
        group5[11] = new short[]{38, 83, 53, 21, -25, -21, -25, -15, 1, -18, -20, 38, 20};
        group5[12] = new short[]{91, 76, 44, 37, -23, -37, -23, -31, 1, -11, -38, 21, 38};

        short[] row95 = new short[13];
        row95[1] = 117; row95[2] = 45;  row95[3] = 45;  row95[4] = -24; row95[5] = -45;
        row95[6] = -22; row95[7] = -15;
        row95[8] = 1;   row95[9] = -11; row95[10] = -38;
        row95[11] = 21; row95[12] = 38;
        group5[13] = row95;

        group5[14] = new short[]{45, 104, 36, 48, -15, -48, -11, -9, 1, -11, -38, 21, 38};
        group5[15] = new short[]{170, 40, 32, 52, -14, -52, -11, -51, 1, -11, -38, 21, 38};
        group5[16] = new short[]{202, 40, 35, 57, -21, -57, 8, -57, 1, -11, -38, 21, 38};

        short[] row96 = new short[13];
        row96[0] = 135; row96[1] = 76;  row96[2] = 35;  row96[3] = 45;  row96[4] = -19; row96[5] = -45;
        row96[8] = 1;   row96[9] = -11; row96[10] = -38;
        row96[11] = 21; row96[12] = 38;
        group5[17] = row96;

        short[] row97 = new short[13];
        row97[0] = 81;  row97[1] = 113; row97[2] = 38;  row97[3] = 43;  row97[4] = -23; row97[5] = -43;
        row97[8] = 1;   row97[9] = -11; row97[10] = -38;
        row97[11] = 21; row97[12] = 38;
        group5[18] = row97;

        short[] row98 = new short[13];
        row98[0] = 170; row98[1] = 92;  row98[2] = 36;  row98[3] = 42;  row98[4] = -22; row98[5] = -42;
        row98[8] = 1;   row98[9] = -11; row98[10] = -38;
        row98[11] = 21; row98[12] = 38;
        group5[19] = row98;

        shortTables[5] = group5;

        // Groups 6 and 7 each hold one zero row. byteTables[6] and byteTables[7], however, contain
        // multi-row data, so the two tables do not share a shape at these positions.
        shortTables[6] = new short[][]{new short[1]};

        shortTables[7] = new short[][]{new short[1]};

        short[][] group8 = new short[12][];

        short[] row100 = new short[13];
        row100[2] = 38;  row100[3] = 15;  row100[4] = -19; row100[5] = -18;
        row100[7] = 6;
        row100[8] = 1;   row100[9] = -16; row100[10] = -21;
        row100[11] = 32; row100[12] = 20;
        group8[0] = row100;

        short[] row101 = new short[13];
        row101[1] = 15;  row101[2] = 26;  row101[3] = 21;  row101[4] = -13; row101[5] = -22;
        row101[7] = 8;
        row101[8] = 1;   row101[9] = -16; row101[10] = -21;
        row101[11] = 32; row101[12] = 20;
        group8[1] = row101;

        short[] row102 = new short[13];
        row102[0] = 26;  row102[1] = 15;  row102[2] = 10;  row102[3] = 26;  row102[4] = -5;  row102[5] = -26;
        row102[7] = 9;
        row102[8] = 1;   row102[9] = -16; row102[10] = -21;
        row102[11] = 32; row102[12] = 20;
        group8[2] = row102;

        short[] row103 = new short[13];
        row103[1] = 53;  row103[2] = 24;  row103[3] = 23;  row103[4] = -12; row103[5] = -25;
        row103[7] = 7;
        row103[8] = 1;   row103[9] = -16; row103[10] = -21;
        row103[11] = 32; row103[12] = 20;
        group8[3] = row103;

        short[] row104 = new short[13];
        row104[0] = 36;  row104[1] = 21;  row104[2] = 30;  row104[3] = 12;  row104[4] = -15; row104[5] = -16;
        row104[7] = 5;
        row104[8] = 1;   row104[9] = -16; row104[10] = -21;
        row104[11] = 32; row104[12] = 20;
        group8[4] = row104;

        short[] row105 = new short[13];
        row105[1] = 36;  row105[2] = 24;  row105[3] = 17;  row105[4] = -12; row105[5] = -18;
        row105[7] = 4;
        row105[8] = 1;   row105[9] = -16; row105[10] = -21;
        row105[11] = 32; row105[12] = 20;
        group8[5] = row105;

        // From group8[6] on, only slots 0 to 5 are set. Slots 7 to 12 read as 0 rather than the 1,
        // -16, -21, 32, 20 pattern of the rows above.
        short[] row106 = new short[13];
        row106[0] = 38;  row106[2] = 34;  row106[3] = 21;  row106[4] = -18; row106[5] = -24;
        group8[6] = row106;

        short[] row107 = new short[13];
        row107[0] = 56;  row107[1] = 58;  row107[2] = 32;  row107[3] = 31;  row107[4] = -16; row107[5] = -30;
        group8[7] = row107;

        short[] row108 = new short[13];
        row108[0] = 66;  row108[1] = 21;  row108[2] = 31;  row108[3] = 37;  row108[4] = -16; row108[5] = -33;
        group8[8] = row108;

        short[] row109 = new short[13];
        row109[0] = 97;  row109[1] = 22;  row109[2] = 32;  row109[3] = 36;  row109[4] = -16; row109[5] = -33;
        group8[9] = row109;

        short[] row110 = new short[13];
        row110[0] = 24;  row110[1] = 41;  row110[2] = 32;  row110[3] = 35;  row110[4] = -16; row110[5] = -33;
        group8[10] = row110;

        short[] row111 = new short[13];
        row111[0] = 100; row111[2] = 14;  row111[3] = 22;  row111[4] = -7;  row111[5] = -16;
        group8[11] = row111;

        shortTables[8] = group8;

        short[][] group9 = new short[8][];

        short[] row113 = new short[13];
        row113[2] = 71;  row113[3] = 56;  row113[4] = -36; row113[5] = -56;
        row113[6] = -35; row113[7] = -43;
        row113[8] = 1;   row113[9] = -29; row113[10] = -52;
        row113[11] = 57; row113[12] = 52;
        group9[0] = row113;

        short[] row114 = new short[13];
        row114[0] = 71;  row114[2] = 72;  row114[3] = 56;  row114[4] = -37; row114[5] = -56;
        row114[6] = -35; row114[7] = -43;
        row114[8] = 1;   row114[9] = -29; row114[10] = -52;
        row114[11] = 57; row114[12] = 52;
        group9[1] = row114;

        short[] row115 = new short[13];
        row115[0] = 143; row115[2] = 72;  row115[3] = 57;  row115[4] = -37; row115[5] = -57;
        row115[6] = -35; row115[7] = -43;
        row115[8] = 1;   row115[9] = -29; row115[10] = -52;
        row115[11] = 57; row115[12] = 52;
        group9[2] = row115;

        short[] row116 = new short[13];
        row116[0] = 215; row116[2] = 71;  row116[3] = 56;  row116[4] = -36; row116[5] = -56;
        row116[6] = -35; row116[7] = -43;
        row116[8] = 1;   row116[9] = -29; row116[10] = -52;
        row116[11] = 57; row116[12] = 52;
        group9[3] = row116;

        short[] row117 = new short[13];
        row117[1] = 56;  row117[2] = 69;  row117[3] = 56;  row117[4] = -37; row117[5] = -56;
        row117[8] = 1;   row117[9] = -29; row117[10] = -52;
        row117[11] = 57; row117[12] = 52;
        group9[4] = row117;

        short[] row118 = new short[13];
        row118[0] = 69;  row118[1] = 56;  row118[2] = 68;  row118[3] = 56;  row118[4] = -37; row118[5] = -56;
        row118[8] = 1;   row118[9] = -29; row118[10] = -52;
        row118[11] = 57; row118[12] = 52;
        group9[5] = row118;

        short[] row119 = new short[13];
        row119[0] = 137; row119[1] = 57;  row119[2] = 66;  row119[3] = 56;  row119[4] = -34; row119[5] = -56;
        row119[8] = 1;   row119[9] = -29; row119[10] = -52;
        row119[11] = 57; row119[12] = 52;
        group9[6] = row119;

        short[] row120 = new short[13];
        row120[0] = 203; row120[1] = 57;  row120[2] = 59;  row120[3] = 56;  row120[4] = -29; row120[5] = -56;
        row120[8] = 1;   row120[9] = -29; row120[10] = -52;
        row120[11] = 57; row120[12] = 52;
        group9[7] = row120;

        shortTables[9] = group9;

        short[][] group10 = new short[11][];

        short[] row122 = new short[13];
        row122[2] = 61;  row122[3] = 30;  row122[4] = -29; row122[5] = -30;
        row122[8] = 1;   row122[9] = -24; row122[10] = -41;
        row122[11] = 47; row122[12] = 41;
        group10[0] = row122;

        short[] row123 = new short[13];
        row123[0] = 61;  row123[2] = 62;  row123[3] = 30;  row123[4] = -30; row123[5] = -30;
        row123[8] = 1;   row123[9] = -24; row123[10] = -41;
        row123[11] = 47; row123[12] = 41;
        group10[1] = row123;

        short[] row124 = new short[13];
        row124[0] = 123; row124[2] = 62;  row124[3] = 30;  row124[4] = -30; row124[5] = -30;
        row124[8] = 1;   row124[9] = -24; row124[10] = -41;
        row124[11] = 47; row124[12] = 41;
        group10[2] = row124;

        short[] row125 = new short[13];
        row125[1] = 30;  row125[2] = 62;  row125[3] = 30;  row125[4] = -30; row125[5] = -30;
        row125[8] = 1;   row125[9] = -24; row125[10] = -41;
        row125[11] = 47; row125[12] = 41;
        group10[3] = row125;

        short[] row126 = new short[13];
        row126[0] = 62;  row126[1] = 30;  row126[2] = 62;  row126[3] = 30;  row126[4] = -30; row126[5] = -30;
        row126[8] = 1;   row126[9] = -24; row126[10] = -41;
        row126[11] = 47; row126[12] = 41;
        group10[4] = row126;

        short[] row127 = new short[13];
        row127[0] = 124; row127[1] = 30;  row127[2] = 61;  row127[3] = 30;  row127[4] = -29; row127[5] = -30;
        row127[8] = 1;   row127[9] = -24; row127[10] = -41;
        row127[11] = 47; row127[12] = 41;
        group10[5] = row127;

        short[] row128 = new short[13];
        row128[1] = 60;  row128[2] = 53;  row128[3] = 21;  row128[4] = -32; row128[5] = -48;
        row128[6] = -34; row128[7] = -36;
        row128[8] = 1;   row128[9] = -24; row128[10] = -41;
        row128[11] = 47; row128[12] = 41;
        group10[6] = row128;

        group10[7] = new short[]{53, 60, 49, 23, -30, -50, -30, -50, 1, -24, -41, 47, 41};
        group10[8] = new short[]{102, 60, 36, 27, -20, -54, -20, -55, 1, -24, -41, 47, 41};
        group10[9] = new short[]{138, 60, 28, 29, -12, -56, -8, -57, 1, -24, -41, 47, 41};
        group10[10] = new short[]{166, 60, 30, 29, -14, -56, 2, -58, 1, -24, -41, 47, 41};

        shortTables[10] = group10;

        short[][] group11 = new short[4][];

        short[] row130 = new short[13];
        row130[2] = 79;  row130[3] = 63;  row130[4] = -43; row130[5] = -64;
        row130[6] = -38; row130[7] = -42;
        row130[8] = 1;   row130[9] = -29; row130[10] = -39;
        row130[11] = 57; row130[12] = 39;
        group11[0] = row130;

        // Rows 1 to 3 of group 11 leave slots 6 to 12 at 0. Only row 0 sets them.
        short[] row131 = new short[13];
        row131[0] = 79;  row131[2] = 60;  row131[3] = 20;  row131[4] = -28; row131[5] = -20;
        group11[1] = row131;

        short[] row132 = new short[13];
        row132[0] = 79;  row132[1] = 20;  row132[2] = 60;  row132[3] = 20;  row132[4] = -28; row132[5] = -20;
        group11[2] = row132;

        short[] row133 = new short[13];
        row133[0] = 79;  row133[1] = 40;  row133[2] = 60;  row133[3] = 20;  row133[4] = -28; row133[5] = -20;
        group11[3] = row133;

        shortTables[11] = group11;

        short[][] group12 = new short[7][];

        short[] row135 = new short[13];
        row135[2] = 89;  row135[3] = 57;  row135[4] = -37; row135[5] = -62;
        row135[6] = 6;
        row135[8] = 1;   row135[9] = -32; row135[10] = -50;
        row135[11] = 68; row135[12] = 38;
        group12[0] = row135;

        short[] row136 = new short[13];
        row136[0] = 89;  row136[2] = 89;  row136[3] = 61;  row136[4] = -37; row136[5] = -64;
        row136[6] = 6;
        row136[8] = 1;   row136[9] = -32; row136[10] = -50;
        row136[11] = 68; row136[12] = 38;
        group12[1] = row136;

        short[] row137 = new short[13];
        row137[0] = 178; row137[2] = 89;  row137[3] = 67;  row137[4] = -37; row137[5] = -67;
        row137[6] = 6;
        row137[8] = 1;   row137[9] = -32; row137[10] = -50;
        row137[11] = 68; row137[12] = 38;
        group12[2] = row137;

        // Rows 3 to 6 of group 12 set slots 6 and 7 but leave slots 8 to 12 at 0.
        short[] row138 = new short[13];
        row138[1] = 61;  row138[2] = 80;  row138[3] = 17;  row138[4] = -40; row138[5] = -8;
        row138[6] = -1;  row138[7] = -59;
        group12[3] = row138;

        short[] row139 = new short[13];
        row139[1] = 78;  row139[2] = 72;  row139[3] = 17;  row139[4] = -36; row139[5] = -8;
        row139[6] = -1;  row139[7] = -59;
        group12[4] = row139;

        short[] row140 = new short[13];
        row140[0] = 80;  row140[1] = 61;  row140[2] = 62;  row140[3] = 17;  row140[4] = -33; row140[5] = -8;
        row140[6] = -1;  row140[7] = -59;
        group12[5] = row140;

        short[] row141 = new short[13];
        row141[0] = 72;  row141[1] = 78;  row141[2] = 77;  row141[3] = 15;  row141[4] = -39; row141[5] = -7;
        row141[6] = -1;  row141[7] = -59;
        group12[6] = row141;

        shortTables[12] = group12;

        short[][] group13 = new short[6][];

        short[] row143 = new short[13];
        row143[2] = 57;  row143[3] = 48;  row143[4] = -29; row143[5] = -48;
        row143[8] = 1;   row143[9] = -17; row143[10] = -45;
        row143[11] = 33; row143[12] = 45;
        group13[0] = row143;

        short[] row144 = new short[13];
        row144[0] = 57;  row144[2] = 58;  row144[3] = 47;  row144[4] = -30; row144[5] = -47;
        row144[8] = 1;   row144[9] = -17; row144[10] = -45;
        row144[11] = 33; row144[12] = 45;
        group13[1] = row144;

        short[] row145 = new short[13];
        row145[0] = 115; row145[2] = 58;  row145[3] = 46;  row145[4] = -30; row145[5] = -46;
        row145[8] = 1;   row145[9] = -17; row145[10] = -45;
        row145[11] = 33; row145[12] = 45;
        group13[2] = row145;

        short[] row146 = new short[13];
        row146[1] = 48;  row146[2] = 52;  row146[3] = 45;  row146[4] = -30; row146[5] = -45;
        row146[8] = 1;   row146[9] = -17; row146[10] = -45;
        row146[11] = 33; row146[12] = 45;
        group13[3] = row146;

        short[] row147 = new short[13];
        row147[0] = 52;  row147[1] = 48;  row147[2] = 54;  row147[3] = 43;  row147[4] = -33; row147[5] = -43;
        row147[8] = 1;   row147[9] = -17; row147[10] = -45;
        row147[11] = 33; row147[12] = 45;
        group13[4] = row147;

        short[] row148 = new short[13];
        row148[0] = 115; row148[1] = 46;  row148[2] = 53;  row148[3] = 47;  row148[4] = -30; row148[5] = -47;
        row148[8] = 1;   row148[9] = -17; row148[10] = -45;
        row148[11] = 33; row148[12] = 45;
        group13[5] = row148;

        shortTables[13] = group13;

        short[][] group14 = new short[7][];

        short[] row150 = new short[13];
        row150[2] = 80;  row150[3] = 37;  row150[4] = -42; row150[5] = -43;
        row150[6] = -13; row150[7] = -6;
        row150[8] = 1;   row150[9] = -34; row150[10] = -33;
        row150[11] = 66; row150[12] = 23;
        group14[0] = row150;

        short[] row151 = new short[13];
        row151[1] = 37;  row151[2] = 80;  row151[3] = 41;  row151[4] = -42; row151[5] = -41;
        row151[6] = -13; row151[7] = -6;
        row151[8] = 1;   row151[9] = -34; row151[10] = -33;
        row151[11] = 66; row151[12] = 23;
        group14[1] = row151;

        // Rows 2 to 6 of group 14 set only slots 0 to 5.
        short[] row152 = new short[13];
        row152[1] = 78;  row152[2] = 9;  row152[3] = 19;  row152[4] = -42; row152[5] = -30;
        group14[2] = row152;

        short[] row153 = new short[13];
        row153[0] = 9;  row153[1] = 78;  row153[2] = 8;  row153[3] = 21;  row153[4] = -42; row153[5] = -29;
        group14[3] = row153;

        short[] row154 = new short[13];
        row154[0] = 17; row154[1] = 78;  row154[2] = 9;  row154[3] = 18;  row154[4] = -42; row154[5] = -27;
        group14[4] = row154;

        short[] row155 = new short[13];
        row155[0] = 26; row155[1] = 78;  row155[2] = 9;  row155[3] = 15;  row155[4] = -42; row155[5] = -26;
        group14[5] = row155;

        short[] row156 = new short[13];
        row156[0] = 35; row156[1] = 80;  row156[2] = 32;  row156[3] = 10;  row156[4] = -11; row156[5] = -5;
        group14[6] = row156;

        shortTables[14] = group14;

        return shortTables;
    }

    /**
     * Builds 15 groups of byte rows. Every populated row ends with -1 and never uses -1 anywhere
     * else, so a reader can scan a row until it hits -1 instead of relying on its length. Any
     * edited row must keep -1 as its last element. Groups 1, 2 and 4 are a single row holding only
     * 0 with no -1, so a scan for -1 on them would run past the end.
     */
    static byte[][][] initByteTables() {
        byte[][][] byteTables = new byte[15][][];

        byte[][] byteGroup0 = new byte[19][];
        // new byte[7] leaves slot 0 at 0, and only slots 1 to 6 are assigned. The row therefore
        // reads 0, 1, 2, 3, 4, 5, -1. The same pattern recurs in groups 5, 6, 7, 8 and 13.
        byte[] byteRow2 = new byte[7];
        byteRow2[1] = 1;    byteRow2[2] = 2;    byteRow2[3] = 3;    byteRow2[4] = 4;    byteRow2[5] = 5;    byteRow2[6] = -1;
        byteGroup0[0] = byteRow2;
        // Values inside a row may repeat, for example 14, 14. Duplicates are part of the data and
        // must not be collapsed.
        byteGroup0[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup0[2] = new byte[]{7, -1};
        byteGroup0[3] = new byte[]{10, -1};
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
        byteGroup0[17] = new byte[]{60, 60, 61, 61, 62, 63, 27, 26, 26, 25, 25, 25, -1};
        byteGroup0[18] = new byte[]{64, 64, 64, 64, 65, 65, 65, 66, 10, 10, 10, 10, -1};
        // The largest value in group 0 is 66, and shortTables[0] has 81 rows. In groups 3, 5, 8,
        // 9, 10, 12 and 14 as well, every value other than -1 is smaller than the row count of the
        // short group at the same position.
        byteTables[0] = byteGroup0;

        // These are single-element zero rows with no -1 terminator.
        byteTables[1] = new byte[][]{new byte[1]};
        byteTables[2] = new byte[][]{new byte[1]};

        byte[][] byteGroup3 = new byte[2][];
        // new byte[2] with only slot 1 set produces 0, -1. That is one value followed by the
        // terminator. The same shape appears in groups 11, 12 and 14.
        byte[] byteRow4 = new byte[2];
        byteRow4[1] = -1;
        byteGroup3[0] = byteRow4;
        byteGroup3[1] = new byte[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 4, 4, 4, 4, 4, 4, -1};
        byteTables[3] = byteGroup3;

        byteTables[4] = new byte[][]{new byte[1]};

        byte[][] byteGroup5 = new byte[11][];
        byte[] byteRow6 = new byte[7];
        byteRow6[1] = 1;    byteRow6[2] = 2;    byteRow6[3] = 3;    byteRow6[4] = 4;    byteRow6[5] = 5;    byteRow6[6] = -1;
        byteGroup5[0] = byteRow6;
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

        byte[][] byteGroup6 = new byte[5][];
        byte[] byteRow8 = new byte[7];
        byteRow8[1] = 1;    byteRow8[2] = 2;    byteRow8[3] = 3;    byteRow8[4] = 4;    byteRow8[5] = 5;    byteRow8[6] = -1;
        byteGroup6[0] = byteRow8;
        byteGroup6[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup6[2] = new byte[]{7, -1};
        byteGroup6[3] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        // The values here, 54 to 57, and those in group 7 (50 to 53) are far larger than the
        // one-row short groups at positions 6 and 7.
        byteGroup6[4] = new byte[]{54, 55, 55, 55, 56, 57, 57, 57, 56, 55, 54, -1};
        byteTables[6] = byteGroup6;

        byte[][] byteGroup7 = new byte[5][];
        byte[] byteRow10 = new byte[7];
        byteRow10[1] = 1;   byteRow10[2] = 2;   byteRow10[3] = 3;   byteRow10[4] = 4;   byteRow10[5] = 5;   byteRow10[6] = -1;
        byteGroup7[0] = byteRow10;
        byteGroup7[1] = new byte[]{6, 7, 8, 9, -1};
        byteGroup7[2] = new byte[]{7, -1};
        byteGroup7[3] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        byteGroup7[4] = new byte[]{50, 51, 51, 51, 52, 53, 51, 50, -1};
        byteTables[7] = byteGroup7;

        byte[][] byteGroup8 = new byte[2][];
        byte[] byteRow12 = new byte[7];
        byteRow12[1] = 1;   byteRow12[2] = 2;   byteRow12[3] = 3;   byteRow12[4] = 4;   byteRow12[5] = 5;   byteRow12[6] = -1;
        byteGroup8[0] = byteRow12;
        byteGroup8[1] = new byte[]{6, 7, 8, 9, 10, -1};
        byteTables[8] = byteGroup8;

        byte[][] byteGroup9 = new byte[6][];
        byte[] byteRow14 = new byte[7];
        // Slots 0 and 1 stay 0, so the row reads 0, 0, 1, 1, 2, 2, -1.
        byteRow14[2] = 1;   byteRow14[3] = 1;   byteRow14[4] = 2;   byteRow14[5] = 2;   byteRow14[6] = -1;
        byteGroup9[0] = byteRow14;
        byteGroup9[1] = new byte[]{4, -1};
        byteGroup9[2] = new byte[]{5, -1};
        byteGroup9[3] = new byte[]{6, -1};
        byteGroup9[4] = new byte[]{7, -1};
        byteGroup9[5] = new byte[]{3, 3, 3, -1};
        byteTables[9] = byteGroup9;

        // Each inner literal is one value followed by the -1 terminator. The values are 6 through
        // 10, which are all below the 11 rows of shortTables[10].
        byteTables[10] = new byte[][]{
                new byte[]{6, -1},
                new byte[]{7, -1},
                new byte[]{8, -1},
                new byte[]{9, -1},
                new byte[]{10, -1}
        };

        byte[][] byteGroup11 = new byte[1][];
        byte[] byteRow16 = new byte[2];
        byteRow16[1] = -1;
        byteGroup11[0] = byteRow16;
        byteTables[11] = byteGroup11;

        byte[][] byteGroup12 = new byte[3][];
        byte[] byteRow18 = new byte[2];
        byteRow18[1] = -1;
        byteGroup12[0] = byteRow18;
        byteGroup12[1] = new byte[]{1, -1};
        byteGroup12[2] = new byte[]{2, -1};
        byteTables[12] = byteGroup12;

        byte[][] byteGroup13 = new byte[1][];
        byte[] byteRow20 = new byte[7];
        byteRow20[1] = 1;   byteRow20[2] = 2;   byteRow20[3] = 3;   byteRow20[4] = 4;   byteRow20[5] = 5;   byteRow20[6] = -1;
        byteGroup13[0] = byteRow20;
        byteTables[13] = byteGroup13;

        byte[][] byteGroup14 = new byte[2][];
        byte[] byteRow22 = new byte[2];
        byteRow22[1] = -1;
        byteGroup14[0] = byteRow22;
        byteGroup14[1] = new byte[]{1, -1};
        byteTables[14] = byteGroup14;

        return byteTables;
    }
}
