package cn.zenbedex.captchalib.runtime.codec;

import android.util.Base64;

public class Base64Codec {
    private static final String CHARSET = decodeHexXor("", 34);
    private static byte[] DECODE_TABLE;
    private static byte[] ENCODE_TABLE;

    // Base64 alphabet with 'p'/'q' and 'I'/'J' swapped
    static {
        byte[] decodeTable = new byte[256];
        DECODE_TABLE = decodeTable;
        for (int i = 0; i < 255; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (int x = 'z'; x >= 'a'; x--) {
            DECODE_TABLE[x] = (byte) ((x - 'a') + 0);
        }
        DECODE_TABLE['p'] = (byte) 16;
        DECODE_TABLE['q'] = (byte) 15;
        for (int x2 = 'Z'; x2 >= 'A'; x2--) {
            DECODE_TABLE[x2] = (byte) ((x2 - 'A') + 26);
        }
        DECODE_TABLE['I'] = (byte) 35;
        DECODE_TABLE['J'] = (byte) 34;
        for (int x3 = '9'; x3 >= '0'; x3--) {
            DECODE_TABLE[x3] = (byte) ((x3 - '0') + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        byte[] encodeTable = new byte[64];
        ENCODE_TABLE = encodeTable;
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (byte) ((i - 0) + 97);
        }
        ENCODE_TABLE[15] = (byte) 113;
        ENCODE_TABLE[16] = (byte) 112;
        for (int i2 = 26; i2 <= 51; i2++) {
            ENCODE_TABLE[i2] = (byte) ((i2 - 26) + 65);
        }
        ENCODE_TABLE[34] = (byte) 74;
        ENCODE_TABLE[35] = (byte) 73;
        for (int i3 = 52; i3 <= 61; i3++) {
            ENCODE_TABLE[i3] = (byte) ((i3 - 52) + 48);
        }
        ENCODE_TABLE[62] = (byte) 43;
        ENCODE_TABLE[63] = (byte) 47;
    }

    public static String decodeBase64Xor(String param) {
        try {
            byte[] decode = Base64.decode(param, Base64.DEFAULT);
            byte[] bytes = "".getBytes();
            for (int i = 0, keyLength = bytes.length, length = decode.length;
                 i < length; i++) {
                decode[i] ^= bytes[i % keyLength];
            }
            return new String(decode, "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeHexXor(String param, int key0) {
        try {
            int length = param.length() / 2;
            char[] hexChars = param.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                result[i] = (byte) (("".indexOf(hexChars[pos]) << 4) | "".indexOf(hexChars[pos + 1]));
            }
            byte key = (byte) (key0 ^ 24);
            result[0] = (byte) (result[0] ^ 1);
            byte last = result[0];
            for (int i = 1; i < length; i++) {
                byte prev = result[i];
                result[i] = (byte) (last ^ result[i] ^ key);
                last = prev;
            }
            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isValidBase64Char(byte b) {
        return b > 0 && (b == 61 || DECODE_TABLE[b] != -1);
    }

    private static byte[] getLineSeparator() {
        try {
            return decodeBase64Xor("").getBytes(CHARSET);
        } catch (Throwable th) {
            return null;
        }
    }

    public static byte[] decodeBase64Xor(byte[] input) {
        if (input.length == 0 || containsInvalidChar(input)) {
            return null;
        }
        int len = input.length / 4;
        int end = input.length;
        do {
            int last = end - 1;
            if (input[last] != 61) {
                break;
            }
            end--;
            if (end == 0) {
                return new byte[0];
            }
        } while (end != 0);
        byte[] out = new byte[end - len];
        int opos = 0;
        for (int i = 0; i < len; i++) {
            byte b;
            int ipos = i * 4;
            byte b2 = input[ipos + 2];
            byte c4 = input[ipos + 3];
            byte d0 = DECODE_TABLE[input[ipos + 0]];
            byte d1 = DECODE_TABLE[input[ipos + 1]];
            if (b2 == 61 || c4 == 61) {
                b = d0;
                byte b3 = d1;
                if (b2 == 61) {
                    out[opos + 0] = (byte) ((b << 2) | (b3 >> 4));
                } else {
                    byte d2 = DECODE_TABLE[b2];
                    out[opos + 0] = (byte) ((b << 2) | (b3 >> 4));
                    out[opos + 1] = (byte) ((((b3 & 15) << 4) | ((d2 >> 2) & 15)) & 255);
                }
            } else {
                byte d22 = DECODE_TABLE[b2];
                byte c3 = DECODE_TABLE[c4];
                out[opos + 0] = (byte) ((d0 << 2) | (d1 >> 4));
                out[opos + 1] = (byte) ((((d1 & 15) << 4) | ((d22 >> 2) & 15)) & 255);
                out[opos + 2] = (byte) (((d22 << 6) & 192) | (c3 & 63));
            }
            opos += 3;
        }
        return out;
    }

    public static byte[] encode(byte[] in, boolean lineSep) {
        int olen;
        int nLines;
        int bits = in.length * 8;
        int remainder = bits % 24;
        int chunks = bits / 24;
        if (remainder != 0) {
            olen = (chunks + 1) * 4;
        } else {
            olen = chunks * 4;
        }
        if (lineSep) {
            if (getLineSeparator().length == 0) {
                nLines = 0;
            } else {
                nLines = (int) Math.ceil((double) (((float) olen) / 76.0f));
            }
            olen += getLineSeparator().length * nLines;
        } else {
            nLines = 0;
        }
        byte[] out = new byte[olen];
        int ipos = 0;
        int opos = 0;
        int linesProcessed = 0;
        int nextLineEnd = 76;
        while (ipos < chunks) {
            int ipos2 = ipos * 3;
            byte b1 = in[ipos2 + 0];
            byte b2 = in[ipos2 + 1];
            byte b3 = in[ipos2 + 2];
            byte d3 = (byte) (b2 & 15);
            byte d2 = (byte) (b1 & 3);
            int d1 = b1 >> 2;
            if ((b1 & 128) != 0) {
                d1 ^= 192;
            }
            byte d12 = (byte) d1;
            int d22 = b2 >> 4;
            if ((b2 & 128) != 0) {
                d22 ^= 240;
            }
            byte b22 = (byte) d22;
            int d32 = b3 >> 6;
            if ((b3 & 128) != 0) {
                d32 ^= 252;
            }
            byte d33 = (byte) d32;
            out[opos + 0] = ENCODE_TABLE[d12];
            out[opos + 1] = ENCODE_TABLE[(d2 << 4) | b22];
            out[opos + 2] = ENCODE_TABLE[(d3 << 2) | d33];
            out[opos + 3] = ENCODE_TABLE[b3 & 63];
            opos += 4;
            if (lineSep && opos == nextLineEnd) {
                System.arraycopy(getLineSeparator(), 0, out, opos, getLineSeparator().length);
                linesProcessed++;
                nextLineEnd = ((linesProcessed + 1) * 76) + (getLineSeparator().length * linesProcessed);
                opos += getLineSeparator().length;
            }
            ipos++;
        }
        int ipos3 = ipos * 3;
        if (remainder == 8) {
            byte b12 = in[ipos3 + 0];
            byte d23 = (byte) (b12 & 3);
            int d13 = b12 >> 2;
            if ((b12 & 128) != 0) {
                d13 ^= 192;
            }
            out[opos + 0] = ENCODE_TABLE[(byte) d13];
            out[opos + 1] = ENCODE_TABLE[d23 << 4];
            out[opos + 2] = 61;
            out[opos + 3] = 61;
        } else if (remainder == 16) {
            byte b13 = in[ipos3 + 0];
            byte b23 = in[ipos3 + 1];
            byte d33 = (byte) (b23 & 15);
            byte d24 = (byte) (b13 & 3);
            int d14 = b13 >> 2;
            if ((b13 & 128) != 0) {
                d14 ^= 192;
            }
            byte b14 = (byte) d14;
            int d25 = b23 >> 4;
            if ((b23 & 128) != 0) {
                d25 ^= 240;
            }
            byte b24 = (byte) d25;
            out[opos + 0] = ENCODE_TABLE[b14];
            out[opos + 1] = ENCODE_TABLE[b24 | (d24 << 4)];
            out[opos + 2] = ENCODE_TABLE[d33 << 2];
            out[opos + 3] = 61;
        }
        if (lineSep && linesProcessed < nLines) {
            System.arraycopy(getLineSeparator(), 0, out, olen - getLineSeparator().length, getLineSeparator().length);
        }
        return out;
    }

    public static byte[] encode(byte[] in) {
        return encode(in, false);
    }

    private static boolean containsInvalidChar(byte[] bytes) {
        for (byte b : bytes) {
            if (!isValidBase64Char(b)) {
                return true;
            }
        }
        return false;
    }
}
