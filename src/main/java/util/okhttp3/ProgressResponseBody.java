/*
 * Wraps a response body so that reading its source reports the percentage of bytes read to a
 * listener. Length and type are passed through from the wrapped body.
 */
package util.okhttp3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody body;
    private CookieInterceptor.ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, CookieInterceptor.ProgressListener listener){
        this.body = responseBody;
        this.listener = listener;
    }

    @Override
    public BufferedSource source() {
        // Each call wraps the underlying source again, with a fresh byte counter starting at zero.
        bufferedSource = Okio.buffer(wrapSource(body.source()));
        return bufferedSource;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink,byteCount);
                // End of stream (-1) adds nothing to the count and skips the report.
                long readFinal = bytesRead != -1 ? bytesRead : 0;
                totalBytesRead += readFinal;
                // Skipped when the length is unknown (-1) or zero, which also avoids dividing by
                // zero. For example, 500 of 2000 bytes reports 25.
                if(bytesRead != -1 && body.contentLength() > 0){
                    listener.onProgress((int)(totalBytesRead * 100 / body.contentLength()));
                }
                return bytesRead;
            }
        };
    }
}
