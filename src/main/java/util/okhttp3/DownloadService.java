/*
 * Downloads a URL into a file on a background thread and publishes progress to a LiveData. Each
 * download call rebuilds the Retrofit API around a fresh CookieInterceptor. Its
 * ProgressResponseBody turns bytes read into percentages while writeToFile copies the body to
 * disk. One shared instance holds the OkHttp and Retrofit builders, so successive downloads change
 * that shared state in turn.
 */
package util.okhttp3;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownloadService {

    /**
     * Eagerly created single instance, returned by getInstance.
     */
    private static DownloadService instance = new DownloadService();
    private CookieInterceptor cookieInterceptor;
    private String baseUrl = "http://cdn.example/";
    private OkHttpClient.Builder clientBuilder;
    private retrofit2.Retrofit.Builder retrofitBuilder;
    private Disposable disposable;

    private DownloadService(){
        clientBuilder = new OkHttpClient().newBuilder();
        retrofitBuilder = new retrofit2.Retrofit.Builder().baseUrl(baseUrl);
    }

    /**
     * Removes the previous interceptor from the shared builder before adding the new one, so
     * requests carry only the current listener and cookie setting. Without the removal, each
     * download would stack another interceptor and also report to older listeners.
     */
    private DownloadApi createApi(boolean addCookies, CookieInterceptor.ProgressListener listener){
        // Replace the interceptor from a previous download
        if(cookieInterceptor != null){
            clientBuilder.interceptors().remove(cookieInterceptor);
        }
        cookieInterceptor = new CookieInterceptor(listener, addCookies);
        clientBuilder.addInterceptor(cookieInterceptor);
        // A new client is built from the builder so that it reflects the interceptor swap.
        retrofitBuilder.client(clientBuilder.build());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit2.Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(DownloadService.DownloadApi.class);
    }

    public interface DownloadApi{
        @GET
        @Headers({"Download:Download"})
        @Streaming
        Observable<ResponseBody> downloadFile(@Url String url);
    }

    public static DownloadService getInstance() {
        return instance;
    }

    private void saveBody(String path, ResponseBody body) throws Exception{
        writeToFile(path, body);
    }

    /**
     * Listener progress 0..100 is posted as 1..101, for example 49 becomes 50, and -1 marks an
     * error. An exception thrown by saveBody inside the consumer is routed by RxJava to the error
     * handler, so a failed write also posts -1.
     */
    public void download(String url, String path, MutableLiveData<Integer> observer, boolean addCookies) {

        // subscribeOn(io) runs both the request and the file write off the caller's thread. The
        // returned Disposable replaces the previous one in the field.
        disposable = createApi(addCookies, progress -> observer.postValue(progress + 1)).downloadFile(url)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> {
                    saveBody(path, body);
                }, throwable -> {
                    observer.postValue(-1);
                });
    }

    /**
     * FileOutputStream truncates an existing file. Reading byteStream drives the
     * ProgressResponseBody listener. Errors are printed and rethrown unchecked to the caller.
     */
    public void writeToFile(String filePath, ResponseBody responseBody) {
        OutputStream os = null;
        InputStream is = null;

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Copies in 4 KB chunks until read returns -1.
            byte[] fileReader = new byte[4096];
            is = responseBody.byteStream();
            os = new FileOutputStream(file);

            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);
            }

            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }  finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
