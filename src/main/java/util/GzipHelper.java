/*
 * Turns strings into Base64 text of gzip data and back. compress puts a 4-byte little-endian
 * length before the gzip bytes, and decompress is its inverse: it skips those 4 bytes, inflates
 * the rest and decodes it as UTF-8. decodeGzip instead inflates from byte 0, so it fits Base64
 * input with no length prefix. Both decoders return an empty string when the decoded data is 4
 * bytes or shorter.
 */
package util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipHelper {
    //压缩字符串
    public static String compress(String str) throws IOException {
        // str.length() counts UTF-16 chars, not encoded bytes: "é" stores 1 though its UTF-8 form
        // is 2 bytes. decompress skips this value without reading it.
        byte[] lengthBuf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
        //字节输出流
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream(str.length());
        //gzip输出流
        OutputStream gzipOutputStream = new GZIPOutputStream(byteOutputStream);
        //输出 写入字节到数组缓冲流
        gzipOutputStream.write(str.getBytes());
        // Closing the gzip stream writes the final block and trailer; reading the buffer before
        // this would give truncated data.
        gzipOutputStream.close();
        byteOutputStream.close();
        //前4字节为小端序的字符串长度，其后为压缩数据
        byte[] content = new byte[byteOutputStream.toByteArray().length + 4];
        System.arraycopy(lengthBuf, 0, content, 0, 4);
        System.arraycopy(byteOutputStream.toByteArray(), 0, content, 4, byteOutputStream.toByteArray().length);
        // Base64.DEFAULT wraps long output with line breaks.
        return Base64.encodeToString(content, Base64.DEFAULT);
    }

    public static String decodeGzip(String base64) throws IOException {
        //Base64解码
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        String result;
        if (data.length > 4) {
            GZIPInputStream gipsi = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream baop = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int num;
            while ((num = gipsi.read(buf)) != -1) {
                baop.write(buf, 0, num);
            }
            gipsi.close();
            baop.close();
            result = baop.toString("UTF-8");
        } else {
            result = "";
        }
        return result;
    }

    public static String decompress(String base64) throws IOException {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        if (data.length > 4) {
            // 跳过前4字节的长度信息
            GZIPInputStream gipsi = new GZIPInputStream(new ByteArrayInputStream(data, 4, data.length - 4));
            ByteArrayOutputStream baop = new ByteArrayOutputStream();
            int value = 0;
            while (value != -1) {
                value = gipsi.read();
                if (value != -1)
                    baop.write(value);
            }
            gipsi.close();
            baop.close();
            String result = new String(baop.toByteArray(), StandardCharsets.UTF_8);
            return result;
        }
        return "";
    }
}
