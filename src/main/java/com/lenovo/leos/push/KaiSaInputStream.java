/*
 * Reads files encrypted with the KaiSa cipher and runs each byte through it as data passes through
 * read. Two static helpers use the same cipher: one decrypts a hex string of the kind the output
 * stream's string helper produces, the other copies an encrypted file to a plain one. Each stream
 * and each helper call builds its own KaiSa from the password, so no cipher object is shared
 * between them.
 */
package com.lenovo.leos.push;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class KaiSaInputStream extends FileInputStream {
    private static final int BUFFER_SIZE = 0x2000; //8KB
    
    private KaiSa mKaiSa = null;

    public KaiSaInputStream(File target, String password) throws FileNotFoundException {
        super(target);
        mKaiSa = new KaiSa(password);
    }
    
    public KaiSaInputStream(String path, String password) throws FileNotFoundException {
        super(path);
        mKaiSa = new KaiSa(password);
    }

    /**
     * Reads through FileInputStream, then decrypts the requested range of the buffer in place. It
     * returns the underlying read count, or -1 at end of stream with the buffer untouched.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int l = super.read(buffer, byteOffset, byteCount);
        if (-1 != l) {
            for (int i = byteOffset; i < byteOffset + byteCount; i++) {
                buffer[i] = (byte)mKaiSa.decrypt((int)buffer[i]);
            }
            return l;
        }
        else {
            return -1;
        }
    }

    /**
     * String decryption
     * @param src The encrypted bytes content as a hex string
     * @param password The key
     * @return null:The src or password is null, or decryption failed;
     *         other success
     */
    public static String decrypt(String src, String password) {
        String ret = null;

        if ( (null==src) || (null==password) ) {
            return null;
        }
        try {
            KaiSa kaisa = new KaiSa(password);
            if (null==kaisa) {
                return null;
            }

            // Two hex digits make one byte, so "0a1f" gives 0x0a and 0x1f, and "ff" becomes -1
            // after the cast. An odd length makes substring throw, and a non-hex pair throws
            // NumberFormatException; the catches below turn both into a null result.
            byte[] buf = new byte[src.length()>>1];
            if (null==buf) {
                return null;        
            }
            /**
             * Get bytes content from string
             */
            for (int i=0;i<src.length();i+=2) {
                buf[i>>1] = (byte) Integer.parseInt(src.substring(i, i+2), 16);
            }
            
            /**
             * Decrypt bytes content
             */
            for (int i=0;i<buf.length;i++) {
                buf[i] = (byte) kaisa.decrypt((int)buf[i]);
            }
            // Decoded with the platform default charset, the same one the encrypt helper's
            // getBytes uses on this device.
            ret = new String(buf);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    
    /**
     * KaiSa file decrypt
     * @param input_file_name The encrypted file name(full path)
     * @param output_file_name Output file name(full path) with file content after decrypted
     * @return false:failure;
     *         true: success
     */
    public static boolean decrypt(String input_file_name, String output_file_name, String password) {
        boolean ret1 = false;
        File f = null;
        
        try {
            f = new File(input_file_name);
            // A missing input file returns false before any output file is created.
            if (!f.exists()) {
                return false;
            }
            
            KaiSaInputStream ksis = null;
            ksis = new KaiSaInputStream(f, password);
            if (null==ksis) {
                return false;
            }
            
            OutputStream os = null;
            os = new FileOutputStream(output_file_name); 
            if (null==os) {
                return false;
            }
            
            int byte_once = 0;
            long byte_remain = 0;
            byte_once = BUFFER_SIZE;
            // The remaining count starts at the input file's length, and each pass reads at most
            // 8192 bytes. Example: a 20000-byte file is handled as 8192, 8192 and 3616. An empty
            // file runs a single pass with a zero-length buffer and produces an empty output file.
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
                byte_real = ksis.read(buf);
                byte_remain -= byte_real; //The remain bytes

                os.write(buf);
                if (0>=byte_remain) {
                    break;
                }
            }
            os.flush();
            os.close();
            ksis.close();
            // Set only after the output is flushed and both streams are closed; every caught
            // exception leaves the result false.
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
