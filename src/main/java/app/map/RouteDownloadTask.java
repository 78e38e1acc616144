/*
 * Downloads a URL's body as text on a background thread and then, on the main thread, starts a
 * RouteParser with that text. Any failure produces an empty string, and the parser still receives
 * it.
 */
package app.map;

import android.os.AsyncTask;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class RouteDownloadTask extends AsyncTask<String, Void, String> {
    /**
     * Lines are joined with no separator, so line breaks in the body are dropped. Any exception
     * while connecting or reading is logged and leaves data as the empty string, and the finally
     * block closes the stream and disconnects in either case.
     */
    private static String readUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line;
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();
        }catch(Exception e){
            Timber.e(e);
            // try to persuade gc to clean up as soon as possible
            System.gc();
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
    private String downloadUrl(String... values){

        // Fetching the data from web service
        try {
            // Only the first argument is used. An IOException from close in readUrl's finally
            // block is caught here and also yields the empty string.
            return readUrl(values[0]);
        } catch (Exception e) {
            Timber.e(e);
        }

        return "";
    }
    @Override
    protected final String doInBackground(String... values) {
        return downloadUrl(values);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        RouteParser parser = new RouteParser();
        // The result is passed on unchecked. An empty string makes the parser's JSON construction
        // fail, so it posts an event with an empty path.
        parser.execute(result);
    }
}
