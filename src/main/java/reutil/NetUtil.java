/*
 * Looks up the host's IP address with a one-minute cache and downloads a file over HTTP to a local
 * path. downloadFile builds the URL with buildUrl, opens the connection with timeouts and hands
 * both streams to copyStream. copyStream copies the data and closes both streams whether or not
 * the copy fails.
 */
package reutil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utility functions for network information and file downloads.
 */

public class NetUtil {
    private static String localIp = "";
    /**
     * -1 means the address was never fetched, which forces a lookup on the first call.
     */
    private static long localIpCachedAt = -1;

    /**
     * Returns the IP for the current host, refreshed every minute.
     */
    public static String getLocalIp() {
        if (System.currentTimeMillis() > localIpCachedAt + 60000
            || localIpCachedAt == -1) {
            // On failure the timestamp stays unchanged, so the next call retries. This call
            // returns the previous address, which is empty before any success.
            try {
                localIp = InetAddress.getLocalHost().getHostAddress();
                localIpCachedAt = System.currentTimeMillis();
            } catch (Exception ex) {
                System.out.println("Error interno del servidor: no se pudo determinar la IP local.");
            }
        }
        return localIp;
    }

    public static void downloadFile(String serverUrl, String serverPath, String outPath)
        throws Exception
    {
        URL url = buildUrl(serverUrl, serverPath);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(20000);
        con.setReadTimeout(30000);
        InputStream stream = con.getInputStream();
        FileOutputStream output = null;
        // If the output file cannot be opened, the input stream is closed before rethrowing, since
        // copyStream will not run to close it.
        try {
            output = new FileOutputStream(outPath);
        } catch (Exception ex) {
            try { stream.close(); } catch (Exception ex2) { }
            throw ex;
        }

        copyStream(stream, output);
        
        try { con.disconnect(); } catch (Exception ex) { }
    }

    public static URL buildUrl(String base, String relative) throws MalformedURLException {
        return new URL("http://" + base + "/" + relative);
    }

    private static void copyStream(InputStream input, FileOutputStream output) throws Exception
    {
        try {

            byte[] buf = new byte[16384];
            // The loop stops at the first read that returns no bytes, including the -1 that marks
            // end of stream.
            for (int read; ((read = input.read(buf)) > 0);) {
                output.write(buf, 0, read);
            }

        } catch (Exception ex) {
            try { output.close(); } catch (Exception ex2) { }
            try { input.close(); } catch (Exception ex3) { }
            throw ex;
        }
        
        try { output.close(); } catch (Exception ex4) { }
        try { input.close(); } catch (Exception ex4) { }
    }
}
