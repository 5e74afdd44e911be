/*
 * Decrypts a byte array with an RC4-style stream cipher whose key schedule starts from the fixed
 * table SBOX. decrypt turns the input into unsigned ints. keystream copies SBOX, shuffles the copy
 * with the repeated key bytes, then draws one keystream byte per item and XORs it in, and decrypt
 * narrows the results back to bytes. Because XOR with the same keystream cancels out, feeding the
 * output back in with the same key and length returns the original bytes, so this method also
 * encrypts. All working tables are local to each call.
 */
package org.sytavik.wbpalmstar.platform.crypto;

import java.io.ByteArrayInputStream;

/**
 * RC4流密码
 */
public final class Rc4Cipher {
    /**
     * 加密盒，用于扰乱秘钥
     */
    private static final int[] SBOX = new int[256];

    /**
     * 扰乱函数，交换位置
     */
    private static void swap(int[] a, int i, int j) {
        // Swaps in place; keystream applies it only to its local copy, so SBOX itself is never
        // reordered.
        int tmp = a[i];
        a[i] = a[j];
        a[j] = tmp;
    }

    /**
     * 通过将数据与密钥流进行异或运算，实现加密和解密的功能。
     *
     * @param data      要加密或解密的数据
     * @param len       数据的长度
     * @param result    存放异或结果的缓冲区
     * @param startMark 密钥
     * @return 处理的数据长度
     */
    private static int keystream(int[] data, int len, int[] result, String startMark) {
        /**
         * 临时加密盒，存储加密盒的副本。
         */
        int[] tmpSBox = new int[256];
        /**
         * 秘钥盒，存储加密秘钥。
         */
        int[] key = new int[256];
        // count starts as the table size for the copy below and is later reused, reset to 0, as
        // the second moving index of the output loop.
        int count = SBOX.length;

        // 将加密盒SBOX复制到临时加密盒中
        System.arraycopy(SBOX, 0, tmpSBox, 0, count);

        // 生成秘钥盒
        int keylen = startMark.length();
        // keylen counts chars; for an ASCII key it equals byteKey.length, and the loop below
        // cycles through the first keylen bytes.
        byte[] byteKey = startMark.getBytes();

        for (int i = 0; i < 256; i++) {
            // The key repeats to fill 256 slots; with a 3-byte key, slot 4 takes byteKey[4 % 3] =
            // byteKey[1]. & 0xff turns a negative byte such as -61 into 195. keylen must be
            // non-zero, or i % keylen throws ArithmeticException.
            key[i] = byteKey[i % keylen] & 0xff;
        }

        // 对临时加密盒中的秘钥进行混洗
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // j accumulates the table entry and key byte at each position and wraps mod 256, and
            // each step swaps position i with j, so the copy's order depends on the whole key.
            j = (j + tmpSBox[i] + key[i]) % 256;
            swap(tmpSBox, i, j);
        }

        // 对数据进行异或运算，实现加密和解密的功能
        j = 0;
        int k, t;
        // Produces one keystream byte for each of the first len items; data and result must each
        // hold at least len entries.
        for (k = 0, count = 0; k < len; k++) {
            // j steps through 1, 2, ... 255 and then wraps to 0, since (255 + 1) % 256 = 0.
            j = (j + 1) % 256;
            // count moves by the entry at j, so both indexes and the table keep changing from one
            // item to the next.
            count = (count + tmpSBox[j]) % 256;

            // 交换临时加密盒中的秘钥位置
            swap(tmpSBox, j, count);

            // 对数据进行异或加密或解密操作
            t = (tmpSBox[j] + (tmpSBox[count] % 256)) % 256;
            // Data values arrive from decrypt in 0..255, and every table entry is also in 0..255,
            // so the XOR result stays within one byte.
            int thisChar =  data[k];
            result[k] = thisChar ^ tmpSBox[t];
        }

        // Returns len unchanged; decrypt ignores the value.
        return len;
    }

    /**
     * 用于解密给定的数据。
     *
     * @param data      包含要解密的数据的输入字节数组
     * @param length    要解密的数据的长度
     * @param startMark 解密过程需要的初始向量（或密钥）
     * @return 解密后的字节数组
     */
    public static byte[] decrypt(byte[] data, int length, String startMark) {
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        // A fresh ByteArrayInputStream reports data.length as available, so both buffers match the
        // input size.
        int[] tmp = new int[is.available()]; // 存放待加密或解密的数据
        int[] tmp1 = new int[is.available()]; // 存放加密或解密的结果
        int value, pos = 0;

        // 将数据读入缓冲区
        while ((value = is.read()) != -1) {
            // read returns each byte as 0..255 and returns -1 only at the end, so the loop copies
            // every byte unsigned; for example, byte -1 is stored as 255.
            tmp[pos++] = value;
        }

        // 调用 keystream() 方法进行加密或解密操作
        keystream(tmp, length, tmp1, startMark);

        // 将解密后的数据转换为字节数组
        byte[] result = new byte[length];
        // length must not exceed data.length, because keystream reads that many entries; a smaller
        // length leaves the trailing bytes out of the result.
        for (int i = 0; i < length; i++) {
            // The narrowing cast maps 0..255 back to a signed byte; for example, 200 becomes -56.
            result[i] = (byte) tmp1[i];
        }

        return result;
    }

    // 以下是预定义的 SBOX 数组。
    static {
        // Runs once when the class initialises, before decrypt can use SBOX. keystream only copies
        // it, so every call starts from this same table.
        SBOX[0] = 0x89;
        SBOX[1] = 0x72;
        SBOX[2] = 0xAA;
        SBOX[3] = 0x4C;
        SBOX[4] = 0x0C;
        SBOX[5] = 0x56;
        SBOX[6] = 0xCF;
        SBOX[7] = 0x61;
        SBOX[8] = 0x36;
        SBOX[9] = 0x01;
        SBOX[10] = 0x0F;
        SBOX[11] = 0xAB;
        SBOX[12] = 0x31;
        SBOX[13] = 0x54;
        SBOX[14] = 0x8B;
        SBOX[15] = 0x49;
        SBOX[16] = 0x80;
        SBOX[17] = 0xC4;
        SBOX[18] = 0x90;
        SBOX[19] = 0x7A;
        SBOX[20] = 0x35;
        SBOX[21] = 0x09;
        SBOX[22] = 0x9D;
        SBOX[23] = 0x66;
        SBOX[24] = 0x96;
        SBOX[25] = 0x1D;
        SBOX[26] = 0x3D;
        SBOX[27] = 0xF6;
        SBOX[28] = 0xB3;
        SBOX[29] = 0x9F;
        SBOX[30] = 0x83;
        SBOX[31] = 0x9C;
        SBOX[32] = 0x55;
        SBOX[33] = 0x0B;
        SBOX[34] = 0xA3;
        SBOX[35] = 0x7B;
        SBOX[36] = 0xED;
        SBOX[37] = 0x4A;
        SBOX[38] = 0x74;
        SBOX[39] = 0xA5;
        SBOX[40] = 0x42;
        SBOX[41] = 0x4B;
        SBOX[42] = 0xA8;
        SBOX[43] = 0xEA;
        SBOX[44] = 0x16;
        SBOX[45] = 0xA6;
        SBOX[46] = 0xE0;
        SBOX[47] = 0x78;
        SBOX[48] = 0xA2;
        SBOX[49] = 0x25;
        SBOX[50] = 0x1C;
        SBOX[51] = 0x47;
        SBOX[52] = 0xEF;
        SBOX[53] = 0x19;
        SBOX[54] = 0x70;
        SBOX[55] = 0x82;
        SBOX[56] = 0x7C;
        SBOX[57] = 0xE2;
        SBOX[58] = 0xAF;
        SBOX[59] = 0x67;
        SBOX[60] = 0xDF;
        SBOX[61] = 0xA1;
        SBOX[62] = 0xAD;
        SBOX[63] = 0x1A;
        SBOX[64] = 0x9A;
        SBOX[65] = 0x8F;
        SBOX[66] = 0xF7;
        SBOX[67] = 0xDD;
        SBOX[68] = 0x33;
        SBOX[69] = 0x5C;
        SBOX[70] = 0x84;
        SBOX[71] = 0xE1;
        SBOX[72] = 0x4E;
        SBOX[73] = 0x2A;
        SBOX[74] = 0x0A;
        SBOX[75] = 0xC3;
        SBOX[76] = 0x57;
        SBOX[77] = 0xF8;
        SBOX[78] = 0xF2;
        SBOX[79] = 0x63;
        SBOX[80] = 0xBB;
        SBOX[81] = 0x11;
        SBOX[82] = 0x99;
        SBOX[83] = 0x07;
        SBOX[84] = 0x43;
        SBOX[85] = 0x79;
        SBOX[86] = 0xD6;
        SBOX[87] = 0x02;
        SBOX[88] = 0x50;
        SBOX[89] = 0x41;
        SBOX[90] = 0xF5;
        SBOX[91] = 0xB7;
        SBOX[92] = 0xD7;
        SBOX[93] = 0x1E;
        SBOX[94] = 0xDE;
        SBOX[95] = 0x6E;
        SBOX[96] = 0xFA;
        SBOX[97] = 0xFC;
        SBOX[98] = 0xD0;
        SBOX[99] = 0xA7;
        SBOX[100] = 0x3F;
        SBOX[101] = 0xBC;
        SBOX[102] = 0x2C;
        SBOX[103] = 0xBE;
        SBOX[104] = 0x81;
        SBOX[105] = 0xBD;
        SBOX[106] = 0x32;
        SBOX[107] = 0x17;
        SBOX[108] = 0x0E;
        SBOX[109] = 0x7E;
        SBOX[110] = 0xF1;
        SBOX[111] = 0x92;
        SBOX[112] = 0x8C;
        SBOX[113] = 0x22;
        SBOX[114] = 0xD4;
        SBOX[115] = 0x15;
        SBOX[116] = 0xB6;
        SBOX[117] = 0x39;
        SBOX[118] = 0x30;
        SBOX[119] = 0x68;
        SBOX[120] = 0x71;
        SBOX[121] = 0x87;
        SBOX[122] = 0x06;
        SBOX[123] = 0x94;
        SBOX[124] = 0xA0;
        SBOX[125] = 0x14;
        SBOX[126] = 0x73;
        SBOX[127] = 0xBF;
        SBOX[128] = 0x3A;
        SBOX[129] = 0x93;
        SBOX[130] = 0x03;
        SBOX[131] = 0x21;
        SBOX[132] = 0x45;
        SBOX[133] = 0xC2;
        SBOX[134] = 0x97;
        SBOX[135] = 0xC1;
        SBOX[136] = 0x2F;
        SBOX[137] = 0x75;
        SBOX[138] = 0x6F;
        SBOX[139] = 0x27;
        SBOX[140] = 0x13;
        SBOX[141] = 0xCE;
        SBOX[142] = 0x2E;
        SBOX[143] = 0xC0;
        SBOX[144] = 0x26;
        SBOX[145] = 0x5B;
        SBOX[146] = 0xFD;
        SBOX[147] = 0x38;
        SBOX[148] = 0x1B;
        SBOX[149] = 0x28;
        SBOX[150] = 0x69;
        SBOX[151] = 0x2D;
        SBOX[152] = 0xB8;
        SBOX[153] = 0x12;
        SBOX[154] = 0x91;
        SBOX[155] = 0xC8;
        SBOX[156] = 0xA4;
        SBOX[157] = 0x46;
        SBOX[158] = 0x62;
        SBOX[159] = 0x9B;
        SBOX[160] = 0x58;
        SBOX[161] = 0x95;
        SBOX[162] = 0x3E;
        SBOX[163] = 0xC9;
        SBOX[164] = 0x04;
        SBOX[165] = 0xD1;
        SBOX[166] = 0x0D;
        SBOX[167] = 0xE8;
        SBOX[168] = 0x6A;
        SBOX[169] = 0xD2;
        SBOX[170] = 0x8E;
        SBOX[171] = 0x2B;
        SBOX[172] = 0x20;
        SBOX[173] = 0xB4;
        SBOX[174] = 0x5A;
        SBOX[175] = 0x10;
        SBOX[176] = 0x5F;
        SBOX[177] = 0xDA;
        SBOX[178] = 0x52;
        SBOX[179] = 0x76;
        SBOX[180] = 0x64;
        SBOX[181] = 0xBA;
        SBOX[182] = 0xE7;
        SBOX[183] = 0x23;
        SBOX[184] = 0xDC;
        SBOX[185] = 0x8A;
        SBOX[186] = 0x60;
        SBOX[187] = 0x53;
        SBOX[188] = 0xAE;
        SBOX[189] = 0x9E;
        SBOX[190] = 0xC6;
        SBOX[191] = 0x37;
        SBOX[192] = 0x6D;
        SBOX[193] = 0xD9;
        SBOX[194] = 0xB0;
        SBOX[195] = 0x88;
        SBOX[196] = 0xB9;
        SBOX[197] = 0xAC;
        SBOX[198] = 0xE5;
        SBOX[199] = 0xCA;
        SBOX[201] = 0xCC;
        SBOX[202] = 0xB1;
        SBOX[203] = 0xC5;
        SBOX[204] = 0xD3;
        SBOX[205] = 0x40;
        SBOX[206] = 0xFE;
        SBOX[207] = 0x1F;
        SBOX[208] = 0x8D;
        SBOX[209] = 0x18;
        SBOX[210] = 0xCB;
        SBOX[211] = 0x98;
        SBOX[212] = 0x6C;
        SBOX[213] = 0x08;
        SBOX[214] = 0x85;
        SBOX[215] = 0xCD;
        SBOX[216] = 0xDB;
        SBOX[217] = 0x34;
        SBOX[218] = 0xD5;
        SBOX[219] = 0x6B;
        SBOX[220] = 0xEC;
        SBOX[221] = 0x29;
        SBOX[222] = 0xE9;
        SBOX[223] = 0x59;
        SBOX[224] = 0x3B;
        SBOX[225] = 0xB2;
        SBOX[226] = 0xF9;
        SBOX[227] = 0xE4;
        SBOX[228] = 0xEE;
        SBOX[229] = 0xE3;
        SBOX[230] = 0x4F;
        SBOX[231] = 0xF4;
        SBOX[232] = 0xA9;
        SBOX[233] = 0xD8;
        SBOX[234] = 0x4D;
        SBOX[235] = 0xEB;
        SBOX[236] = 0xFF;
        SBOX[237] = 0xB5;
        SBOX[238] = 0x86;
        SBOX[239] = 0x5D;
        SBOX[240] = 0xF3;
        SBOX[241] = 0x5E;
        SBOX[242] = 0x65;
        SBOX[243] = 0x77;
        SBOX[244] = 0x48;
        SBOX[245] = 0x51;
        SBOX[246] = 0xFB;
        SBOX[247] = 0xF0;
        SBOX[248] = 0x3C;
        SBOX[249] = 0xE6;
        SBOX[250] = 0xC7;
        SBOX[251] = 0x24;
        SBOX[252] = 0x7D;
        SBOX[253] = 0x44;
        SBOX[254] = 0x05;
        SBOX[255] = 0x7F;
    }

}
