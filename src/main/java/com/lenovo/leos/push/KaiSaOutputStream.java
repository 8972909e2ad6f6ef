/*
 * Writes files encrypted with the KaiSa cipher by running each byte through its encrypt before
 * FileOutputStream stores it. Static helpers turn a string into a hex string of encrypted bytes
 * and a plain file into an encrypted one. The input stream applies KaiSa's decrypt to data in the
 * same layout.
 */
package com.lenovo.leos.push;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KaiSaOutputStream extends FileOutputStream {
    private static final int BUFFER_SIZE = 0x2000; //8KB
    
    private KaiSa mKaiSa = null;

    /**
     * Create output stream based on filename, password
     * @param filename
     */
    public KaiSaOutputStream(String filename, String password) throws FileNotFoundException {
        super(filename);
        mKaiSa = new KaiSa(password);
    }
    
    /**
     * Create output stream based on file, password
     * @param file
     */
    public KaiSaOutputStream(File file, String password) throws FileNotFoundException {
        super(file);
        mKaiSa = new KaiSa(password);
    }

    /**
     * Encrypts the caller's array in place before writing, so the given range holds cipher bytes
     * after the call. A caller that reuses the buffer must refill it first.
     */
    @Override
    public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        for (int i = byteOffset; i < byteOffset + byteCount; i++) {
            buffer[i] = (byte)mKaiSa.encrypt((int)buffer[i]);
        }
        super.write(buffer, byteOffset, byteCount);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // As with any FileOutputStream.write(int), only the low eight bits of the encrypted value
        // reach the file.
        super.write(mKaiSa.encrypt(oneByte));
    }

    /**
     * String encryption
     * @param src The string needing encryption
     * @param password The key
     * @return null:The src or password is null;
     *         other the encrypted bytes as a hex string
     */
    public static String encrypt(String src, String password) {
        // Starts as an empty string, so an exception part way through returns the hex of the bytes
        // processed so far rather than null.
        String ret = "";

        if ( (null==src) || (null==password) ) {
            return null;
        }
        try {
            KaiSa kaisa = new KaiSa(password);
            if (null==kaisa) {
                return null;
            }

            // Bytes come from the platform default charset, which the decrypt helper also uses
            // when it rebuilds the string.
            byte[] buf = new byte[src.getBytes().length];
            if (null==buf) {
                return null;        
            }
            System.arraycopy(src.getBytes(), 0, buf, 0, src.getBytes().length);
            
            /**
             * Encrypt bytes content
             */
            for (int i=0;i<buf.length;i++) {
                buf[i] = (byte) kaisa.encrypt((int)buf[i]);
                /*
                 * print each byte as two hex digits
                 */
                ret += String.format("%02x", buf[i]);
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * KaiSa file encrypt
     * @param input_file_name The original file name(full path)
     * @param output_file_name Output file name(full path) with file content after encrypted
     * @return false:failure;
     *         true: success
     */
    public static boolean encrypt(String input_file_name, String output_file_name, String password) {
        boolean ret1 = false;
        File f = null;
        
        try {
            f = new File(input_file_name);
            if (!f.exists()) {
                return false;
            }
            
            InputStream is = null;
            is = new FileInputStream(f); 
            if (null==is) {
                return false;
            }
            
            KaiSaOutputStream ksos = null;
            ksos = new KaiSaOutputStream(output_file_name, password);
            if (null==ksos) {
                return false;
            }
            
            int byte_once = 0;
            long byte_remain = 0;
            byte_once = BUFFER_SIZE;
            // Reads at most 8192 bytes per pass from the plain file. A 20000-byte file goes out as
            // 8192, 8192 and 3616 bytes, and an empty file yields one zero-length write.
            byte_remain = f.length(); 
            
            for (;;) {
                int byte_real = 0;
                byte[] buf = null;
                
                if (0>byte_remain) {
                    break;
                }
                else {
                    if (byte_once>byte_remain) {
                        buf = new byte[(int)byte_remain];
                    }
                    else {
                        buf = new byte[byte_once];
                    }
                }
                byte_real = is.read(buf);
                byte_remain -= byte_real; //The remain bytes
                
                ksos.write(buf);
                if (0>=byte_remain) {
                    break;
                }
            }
            ksos.flush();
            ksos.close();
            is.close();
            // True only when every chunk was written and both streams closed without an exception;
            // a missing input file returns false before the output is opened.
            ret1 = true;
        }
        catch (NullPointerException e) {
            ret1 = false;
            e.printStackTrace();
        }
        catch (FileNotFoundException e) {
            ret1 = false;
            e.printStackTrace();
        }
        catch (IOException e) {
            ret1 = false;
            e.printStackTrace();
        }
        
        return ret1;
    }
}
