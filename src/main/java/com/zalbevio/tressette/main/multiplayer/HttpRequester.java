/*
 * Sends one GET or POST to a fixed URL with Apache HttpClient and stores the status code, reason
 * phrase and body on the instance. request maps the method to a switch case through a lazily built
 * ordinal table, builds the query string or form body from params and adds headers, then hands the
 * request to execute. execute reads the body through readStream; I/O errors there are printed
 * rather than thrown. An unsupported encoding is rethrown unchecked through sneakyThrow.
 */
package com.zalbevio.tressette.main.multiplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpRequester {

    /**
     * Cached map from HttpMethod ordinal to switch case, GET to 1 and POST to 2, filled on first
     * use.
     */
    private static int[] methodIndexMap;
    private int statusCode;
    private String reasonPhrase;
    private String url;
    private ArrayList<NameValuePair> params;
    private ArrayList<NameValuePair> headers;
    /**
     * Body of the last response that carried an entity, as text with newline-terminated lines.
     */
    String responseBody;

    public HttpRequester(String url) {
       this.url = url;
       this.params = new ArrayList<>();
       this.headers = new ArrayList<>();
    }

    private static String readStream(InputStream stream) {
       // InputStreamReader without a charset decodes with the platform default.
       BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
       StringBuilder builder = new StringBuilder();

       try {
          while(true) {
             String line = reader.readLine();
             if(line == null) {
                break;
             }

             // Each line gets a newline appended, so the result ends with one even if the stream
             // did not, and CRLF endings become plain newlines.
             builder.append(line + "\n");
          }
       } catch (IOException e1) {
          e1.printStackTrace();
       } finally {
          try {
             // Runs whether or not reading failed, so the stream is closed on every path through
             // this method.
             stream.close();
          } catch (IOException e1) {
             e1.printStackTrace();
          }
       }

       return builder.toString();
    }

    private void execute(HttpUriRequest request) {
       // A new client is created for each request; nothing is kept between calls.
       HttpClient client = new DefaultHttpClient();

       try {
          HttpResponse response = client.execute(request);
          // Status and reason are stored before the body is read, so a failure while reading still
          // leaves them set.
          this.statusCode = response.getStatusLine().getStatusCode();
          this.reasonPhrase = response.getStatusLine().getReasonPhrase();
          HttpEntity entity = response.getEntity();
          if(entity != null) {
             InputStream content = entity.getContent();
             this.responseBody = readStream(content);
             content.close();
          }
       } catch (ClientProtocolException e) {
          client.getConnectionManager().shutdown();
          e.printStackTrace();
       } catch (IOException e) {
          client.getConnectionManager().shutdown();
          e.printStackTrace();
       }

    }

    private static int[] buildMethodIndexMap() {
       int[] map = methodIndexMap;
       // Not synchronized; two first calls may each build a map, but both builds hold the same
       // values.
       if(methodIndexMap == null) {
          map = new int[HttpMethod.values().length];

          try {
             // NoSuchFieldError is caught so a missing constant just leaves its slot at 0, which
             // matches no case and sends nothing.
             map[HttpMethod.GET.ordinal()] = 1;
          } catch (NoSuchFieldError e) {
          }

          try {
             map[HttpMethod.POST.ordinal()] = 2;
          } catch (NoSuchFieldError e) {
          }

          methodIndexMap = map;
       }

       return map;
    }

    public final void request(HttpMethod method) {
       try {
          switch(buildMethodIndexMap()[method.ordinal()]) {
          case 1:
             // With params a=1 and b="x y" the query becomes ?a=1&b=x+y; only values are
             // URL-encoded, names are used as given.
             String query = "";
             if(!this.params.isEmpty()) {
                query = query + "?";

                for(NameValuePair param : this.params) {
                   String pair = param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                   // Right after the question mark the length is 1, so only the first pair is
                   // added without an ampersand.
                   if(query.length() > 1) {
                      query = query + "&" + pair;
                   } else {
                      query = query + pair;
                   }
                }
             }

             HttpGet get = new HttpGet(this.url + query);

             for(NameValuePair header : this.headers) {
                get.addHeader(header.getName(), header.getValue());
             }

             this.execute(get);
             break;
          case 2:
             HttpPost post = new HttpPost(this.url);

             for(NameValuePair header : this.headers) {
                post.addHeader(header.getName(), header.getValue());
             }

             if(!this.params.isEmpty()) {
                // The form entity is set only when params exist; with none the POST has no body.
                post.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
             }

             this.execute(post);
          // case 2 runs on into the empty default, which adds nothing.
          default:
          }
       } catch (UnsupportedEncodingException e) {
          // UTF-8 encoding in URLEncoder or UrlEncodedFormEntity can declare this checked
          // exception; it is rethrown as is.
          throw HttpRequester.<RuntimeException>sneakyThrow(e);
       }
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
       // clause; the cast is erased at run time and the original exception propagates, while the
       // return type lets callers write throw.
       throw (T) thrown;
    }
 }
