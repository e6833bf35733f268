/*
 * Sends HTTP GET, form POST, multipart upload and file download requests through one pooled,
 * class-wide client built in the static initializer, and holds URL encode and decode helpers. Each
 * request method folds its short overloads into one full version, which adds the caller's headers,
 * writes the timeouts onto the shared client's parameters, and may install a retry handler on that
 * same client before it executes. Text responses go through CharsetableResponseHandler, while
 * download streams the body to a file named from Content-Disposition or from a random UUID.
 */
package com.alibaba.buc.keycenter.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils {
    /**
     * Timeout defaults are in milliseconds, as HttpClient reads them, so 10000 is ten seconds.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

    public static final int DEFAULT_READ_TIMEOUT = 10000;

    /**
     * The pool allows 800 open connections overall, and any single host route may hold at most 400
     * of them.
     */
    public static final int MAX_TOTAL_CONNECTIONS = 800;

    public static final int MAX_ROUTE_CONNECTIONS = 400;

    /**
     * The download copy buffer is 10 * 1024 = 10240 bytes, read and written one chunk at a time.
     */
    public static final int DOWNLOAD_BUFFER_SIZE = 10 * 1024;

    /**
     * Fallback download directory, used only when download gets a blank directory, for example
     * <user.home>/temp/download.
     */
    private static final String DOWNLOAD_ROOT_DIR = System.getProperty("user.home").concat(File.separator).concat("temp").concat(File.separator)
        .concat("download");

    /**
     * One client serves every call, so the timeouts and retry handler set by one request stay on
     * it for the requests that follow.
     */
    private static AbstractHttpClient client;

    /**
     * Turns a response into its body text and raises an error for any status it does not accept.
     */
    private static class CharsetableResponseHandler implements ResponseHandler<String> {
        /**
         * This charset applies only when the entity's Content-Type names none, since
         * EntityUtils.toString prefers the declared charset.
         */
        private String defaultEncoding;

        public CharsetableResponseHandler(String defaultEncoding) {
            this.defaultEncoding = defaultEncoding;
        }

        /**
         * The body is read before the status check so the thrown HttpResponseException can carry
         * it; with no entity the result is null.
         */
        @Override
        public String handleResponse(final HttpResponse response) throws IOException {
            StatusLine statusLine = response.getStatusLine();
            HttpEntity entity = response.getEntity();
            String responseBody = entity == null ? null : EntityUtils.toString(entity, defaultEncoding);
            // Any status of 300 or more fails, and so does 203. For example, 200 and 204 return
            // the body, while 203, 302 and 500 throw.
            if (statusLine.getStatusCode() >= 300 || statusLine.getStatusCode() == HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION) {
                // Releases whatever is left of the entity so its pooled connection can be reused
                // before the exception leaves.
                EntityUtils.consume(entity);
                throw new HttpResponseException(statusLine.getStatusCode(), responseBody);
            }
            return responseBody;
        }
    }

    /**
     * A null, empty or whitespace-only encoding becomes "UTF-8"; any other value passes through
     * unchanged and is not checked here.
     */
    private static String getEncoding(String defaultEncoding) {
        return StringUtils.isBlank(defaultEncoding) ? Consts.UTF_8.name() : defaultEncoding;
    }

    /**
     * Form POST with default timeouts, no retry and UTF-8.
     */
    public static String post(String url, Map<String, List<String>> formData, Map<String, String> headerMap) throws IOException {
        return post(url, formData, headerMap, null);
    }

    /**
     * Uses both 10-second defaults and a retry count of 0, which leaves the client's current retry
     * handler in place.
     */
    public static String post(String url, Map<String, List<String>> formData, Map<String, String> headerMap,
                              String defaultEncoding)
            throws IOException {

        return post(url, formData, headerMap, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT, 0, defaultEncoding);
    }

    /**
     * Sends formData as an application/x-www-form-urlencoded body and returns the response text
     * through CharsetableResponseHandler.
     */
    public static String post(String url, Map<String, List<String>> formData, Map<String, String> headerMap,
                              int connectionTimeOut , int readTimeOut , int retryCount, String defaultEncoding)
            throws IOException {
        // The resolved encoding is used both to percent-encode the form and to decode a response
        // that declares no charset.
        defaultEncoding = getEncoding(defaultEncoding);
        HttpPost post = new HttpPost(url);
        if (headerMap != null && headerMap.size() > 0) {
            Set<Entry<String,String>> headerEntrySet = headerMap.entrySet();
            for (Entry<String,String> header :headerEntrySet) {
                post.addHeader(header.getKey(), header.getValue());
            }
        }

        // A key with several values becomes repeated pairs, so {a:[1,2]} encodes as a=1&a=2.
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        if (formData != null && !formData.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : formData.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                // Entries with a null or empty key, or with no values, are skipped, and null
                // values are dropped below, so a form with nothing usable sends an empty body.
                if (key == null || "".equals(key) || values == null || values.size() <= 0) {
                    continue;
                }
                for (String valueStr : values) {
                    if (valueStr == null) {
                        continue;
                    }

                    nameValues.add(new BasicNameValuePair(key, valueStr));
                }
            }
        }

        // The Content-Type is set without a charset parameter, even though the pairs are encoded
        // with defaultEncoding.
        StringEntity stringEntity = new StringEntity(URLEncodedUtils.format(nameValues, defaultEncoding),
                ContentType.create("application/x-www-form-urlencoded"));
        post.setEntity(stringEntity);
        setTimeOut(connectionTimeOut, readTimeOut);
        // A count of 0 or less installs nothing; a positive count replaces the shared client's
        // handler and also resends requests that were already sent.
        if(retryCount > 0)
        {
            DefaultHttpRequestRetryHandler dhr = new DefaultHttpRequestRetryHandler(retryCount,true);
            client.setHttpRequestRetryHandler(dhr);
        }


        // If execute throws, for instance on a 4xx status or a timeout, the IOException reaches
        // the caller unchanged.
        return client.execute(post, new CharsetableResponseHandler(defaultEncoding));
    }

    /**
     * GET with default timeouts, no retry and UTF-8 decoding of the response.
     */
    public static String get(String url, Map<String, String> headerMap) throws IOException {
        return get(url, headerMap, null);
    }

    public static String get(String url, Map<String, String> headerMap, String defaultEncoding) throws IOException {
        return get(url, headerMap, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT, 0, defaultEncoding);
    }

    /**
     * Same steps as the full post overload, but with no request body; query parameters must
     * already be in url, for example built with encodeParams.
     */
    public static String get(String url, Map<String, String> headerMap, int connectionTimeOut, int readTimeOut, int retryCount, String defaultEncoding) throws IOException {
        defaultEncoding = getEncoding(defaultEncoding);
        HttpGet get = new HttpGet(url);
        if (headerMap != null && headerMap.size() > 0) {
            Set<Entry<String,String>> headerEntrySet = headerMap.entrySet();
            for (Entry<String,String> header :headerEntrySet) {
                get.addHeader(header.getKey(), header.getValue());
            }
        }
        setTimeOut(connectionTimeOut, readTimeOut);
        if(retryCount > 0)
        {
            DefaultHttpRequestRetryHandler dhr = new DefaultHttpRequestRetryHandler(retryCount,true);
            client.setHttpRequestRetryHandler(dhr);
        }
        return client.execute(get, new CharsetableResponseHandler(defaultEncoding));
    }

    /**
     * The second argument becomes the multipart field name of the file part.
     */
    public static String upload(String url, String fileName, File uploadFile, Map<String, List<String>> formData, Map<String, String> headerMap) throws IOException {
        return upload(url, fileName, uploadFile, formData, headerMap, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT, 0, null);
    }

    /**
     * Sends a multipart POST whose string parts come from formData and whose final part is
     * uploadFile under fieldName.
     */
    public static String upload(String url, String fieldName, File uploadFile, Map<String, List<String>> formData,
                                Map<String, String> headerMap, int connectionTimeOut, int readTimeOut, int retryCount, String defaultEncoding) throws IOException {
        defaultEncoding = getEncoding(defaultEncoding);
        // An unknown encoding name fails here, before any request is built.
        Charset charset = Charset.forName(defaultEncoding);
        HttpPost post = new HttpPost(url);
        if (headerMap != null && headerMap.size() > 0) {
            Set<Entry<String,String>> headerEntrySet = headerMap.entrySet();
            for (Entry<String,String> header :headerEntrySet) {
                post.addHeader(header.getKey(), header.getValue());
            }
        }

        // Browser-compatible mode with the chosen charset, which is used for part headers and for
        // each text value.
        MultipartEntity reqEntity = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, charset);
        if (formData != null && !formData.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : formData.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                if (key == null || "".equals(key) || values == null || values.size() <= 0) {
                    continue;
                }
                for (String valueStr : values) {
                    if (valueStr == null) {
                        continue;
                    }

                    reqEntity.addPart(key, new StringBody(valueStr, charset));
                }
            }
        }

        // The file part always uses the application/octet-stream MIME type, whatever the file
        // holds.
        FileBody fileBody = new FileBody(uploadFile, "application/octet-stream", defaultEncoding);
        reqEntity.addPart(fieldName, fileBody);

        post.setEntity(reqEntity);
        setTimeOut(connectionTimeOut, readTimeOut);
        if(retryCount > 0)
        {
            DefaultHttpRequestRetryHandler dhr = new DefaultHttpRequestRetryHandler(retryCount,true);
            client.setHttpRequestRetryHandler(dhr);
        }
        // The response goes through the same status rules as get and post, so 203 or any status of
        // 300 or more throws.
        return client.execute(post, new CharsetableResponseHandler(defaultEncoding));
    }

    public static String download(String url, String downloadDir, Map<String, String> headerMap) throws IOException {
        return download(url, downloadDir, headerMap, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT, 0, null);
    }

    /**
     * Saves the response body to a file and returns its path. If the response has no entity, no
     * file is written and "" is returned.
     */
    public static String download(String url, String downloadDir, Map<String, String> headerMap, int connectionTimeOut, int readTimeOut, int retryCount, String defaultEncoding)
            throws IOException {
        BufferedOutputStream fos = null;
        InputStream stream = null;
        // Stays "" unless an entity exists, since the path is chosen only inside that branch.
        String downloadFile = "";
        try {
            defaultEncoding = getEncoding(defaultEncoding);
            HttpGet get = new HttpGet(url);
            if (headerMap != null && headerMap.size() > 0) {
                Set<Entry<String,String>> headerEntrySet = headerMap.entrySet();
                for (Entry<String,String> header :headerEntrySet) {
                    get.addHeader(header.getKey(), header.getValue());
                }
            }
            setTimeOut(connectionTimeOut, readTimeOut);
            if(retryCount > 0)
            {
                DefaultHttpRequestRetryHandler dhr = new DefaultHttpRequestRetryHandler(retryCount,true);
                client.setHttpRequestRetryHandler(dhr);
            }
            // Runs without a response handler, so this method must release the entity and stream
            // itself, which the error branch and the finally block do.
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            StatusLine statusLine = response.getStatusLine();
            // Only 200 is accepted. A 206 or 304, for instance, throws with the reason phrase and
            // the body text.
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                String responseBody = (entity == null ? "" : EntityUtils.toString(entity, defaultEncoding));
                EntityUtils.consume(entity);
                throw new HttpResponseException(statusLine.getStatusCode(), String.format("reason:%s,response:%s",
                        statusLine.getReasonPhrase(), responseBody));
            }
            if (entity != null) {
                stream = entity.getContent();
                int numBytesRead = 0;
                byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];

                // A blank downloadDir sends the file under DOWNLOAD_ROOT_DIR; otherwise the name
                // from the response is joined to the given directory.
                if (StringUtils.isBlank(downloadDir)) {
                    downloadFile = getFilePath(response, defaultEncoding);
                } else {
                    // Adds a separator so that "/tmp/dl" and "x.bin" join as "/tmp/dl/x.bin".
                    if (!downloadDir.endsWith(File.separator)) {
                        downloadDir = downloadDir.concat(File.separator);
                    }
                    String filename = getFileName(response, defaultEncoding);
                    downloadFile = downloadDir.concat(filename);
                }

                File file = new File(downloadFile);
                // Parent directories are created on demand; the mkdirs result is not checked, so a
                // failure shows up when the FileOutputStream opens.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                fos = new BufferedOutputStream(new FileOutputStream(downloadFile));
                // read returns -1 at end of stream, which ends the loop; the buffer is never
                // empty, so 0 does not appear before the end.
                do {
                    numBytesRead = stream.read(buf);
                    if (numBytesRead > 0) {
                        fos.write(buf, 0, numBytesRead);
                    }
                } while (numBytesRead > 0);
                fos.flush();
            }
        } finally {
            // The network stream closes before the file stream, and both closes run even if the
            // copy throws.
            if (stream != null) {
                stream.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return downloadFile;
    }

    /**
     * Joins DOWNLOAD_ROOT_DIR, a separator and the response's file name, for example
     * ~/temp/download/report.pdf.
     */
    public static String getFilePath(HttpResponse response, String defaultEncoding) {
        String filepath = DOWNLOAD_ROOT_DIR.concat(File.separator);
        String filename = getFileName(response, defaultEncoding);

        filepath += filename;
        return filepath;
    }

    /**
     * Picks a file name from the filename parameter of Content-Disposition, falling back to a
     * random UUID.
     */
    private static String getFileName(HttpResponse response, String defaultEncoding) {
        Header contentHeader = response.getFirstHeader("Content-Disposition");
        String filename = "";
        if (contentHeader != null) {
            final HeaderElement[] values = contentHeader.getElements();
            // A header that parses into anything other than exactly one element is ignored, and a
            // random name is used instead.
            if (values.length == 1) {
                final NameValuePair param = values[0].getParameterByName("filename");
                if (param != null) {
                    try {
                        // The value is percent-decoded, then reduced to its last path segment. Any
                        // decoding exception is swallowed, which leaves filename empty.
                        filename = baseName(urlDecode(param.getValue(), defaultEncoding));
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        // Covers a missing header or parameter, an empty value (urlDecode returns null), a
        // swallowed error, and names reduced to "" by baseName.
        if (StringUtils.isBlank(filename)) {
            filename = getRandomFileName();
        }

        return filename;
    }

    private static String getRandomFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the part after the last '/' or '\\', so a decoded "../etc/x" gives "x"; a name with
     * neither returns whole.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // A bare "." or ".." maps to "", which getFileName then replaces with a random name.
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }

    /**
     * Null or empty input returns null rather than ""; a '+' in str decodes to a space.
     */
    public static String urlDecode(String str, String encode) throws UnsupportedEncodingException {
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        return java.net.URLDecoder.decode(str, encode);
    }

    /**
     * Null or empty input returns null; spaces encode as '+', following URLEncoder's form
     * encoding.
     */
    public static String urlEncode(String str, String encode) throws UnsupportedEncodingException {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        return java.net.URLEncoder.encode(str, encode);
    }

    /**
     * Wraps each non-null value in a one-element list and encodes the result as UTF-8; null values
     * are dropped.
     */
    public static String encodeParams(Map<String,String> params) throws UnsupportedEncodingException {
    	
    	if(params == null || params.size() <= 0)
    	{
    		return "";
    	}
    	
    	// The HashMap does not keep the caller's key order, so pairs may come out in any order.
    	Map<String,List<String>> newParams  = new HashMap<String,List<String>>(params.size());
		for(Entry<String,String> entry:params.entrySet())
    	{
    		String value = entry.getValue();
    		if(value == null)
    		{
    			continue;
    		}
    		
    		List<String> list = new ArrayList<String>(1);
    		
    		list.add(value);
    		
    		newParams.put(entry.getKey(), list);
    	}
    	
    	// For example, {q:"a b"} gives "q=a+b".
    	return encodeParams(newParams, Consts.UTF_8.name());    	
    }
    
    /**
     * Builds a query string of key=value pairs joined by '&', in the order the map iterates,
     * repeating a key once for each non-null value.
     */
    public static String encodeParams(Map<String,List<String>> params, String encode) throws UnsupportedEncodingException {

        if(params == null || params.size() <= 0)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(Entry<String,List<String>> entry:params.entrySet())
        {
            List<String> values = entry.getValue();
            if(values == null || values.size() <= 0) {
                continue;
            }

            for (String value : values) {
                if (value == null) {
                    continue;
                }
                // Each pair is written with a leading '&' so the separators need no special case
                // for the first pair.
                sb.append("&").append(urlEncode(entry.getKey(), encode)).append("=").append(urlEncode(value.toString(), encode));
            }
        }

        // Drops the leading '&' of the first pair; for example {a:[1,2]} gives "a=1&a=2", and a
        // map with no usable values gives "".
        return sb.length() == 0 ? "" : sb.substring(1);
    }

    static {
        // Maps plain http to port 80 and https to 443, using the library's default SSL socket
        // factory.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schemeRegistry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));

        // A pooling manager lets concurrent calls share the one client, up to the route and total
        // limits.
        PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager(schemeRegistry);
        connectionManager.setDefaultMaxPerRoute(MAX_ROUTE_CONNECTIONS);
        connectionManager.setMaxTotal(MAX_TOTAL_CONNECTIONS);

        // These parameters become the client's starting values until the first setTimeOut call
        // overwrites the two timeouts.
        HttpParams defaultParams = new SyncBasicHttpParams();
        defaultParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_CONNECTION_TIMEOUT);
        defaultParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT);
        HttpProtocolParams.setContentCharset(defaultParams, Consts.UTF_8.name());
        // With Expect: 100-continue off, request bodies are sent at once without waiting for an
        // interim response.
        HttpProtocolParams.setUseExpectContinue(defaultParams, false);
        // Adds DefaultHttpClient's standard parameter values to this same params object before the
        // client is built.
        DefaultHttpClient.setDefaultHttpParams(defaultParams);

        // Every request method and setTimeOut use this single instance.
        client = new DefaultHttpClient(connectionManager, defaultParams);

        // Interceptors are added only if the flag is set when the class loads; changing it later
        // has no effect on this client.
        if (HttpConfig.enableGzip) {
            // Adding gzip handling
            client.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
                    // Asks for gzip only when the caller has not set its own Accept-Encoding
                    // header.
                    if (!request.containsHeader("Accept-Encoding")) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }
            });
            client.addResponseInterceptor(new HttpResponseInterceptor() {
                @Override
                public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
                    // Runs before any response handler or the download code reads the entity, so
                    // gzip bodies reach them already decompressed.
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        Header ceheader = entity.getContentEncoding();
                        if (ceheader != null) {
                            HeaderElement[] codecs = ceheader.getElements();
                            for (int i = 0; i < codecs.length; i++) {
                                // Content-Encoding is checked element by element, ignoring case,
                                // and the entity is wrapped at the first gzip found.
                                if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                    response.setEntity(new GzipDecompressingEntity(entity));
                                    return;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private HttpClientUtils() {
        // util class, hide constructor
    }

    /**
     * Writes onto the shared client's parameters, so the values stay in effect for every later
     * request until the next call.
     */
    private static void setTimeOut(int connectionTimeOut, int readTimeOut) {
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeOut);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeOut);
    }
}
