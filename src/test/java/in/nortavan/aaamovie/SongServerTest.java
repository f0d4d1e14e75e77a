/*
 * Checks the song download and the REST client against a local HTTP server that serves stub files
 * on the app's configured port. A normal start stores the songs JSON and sends the refresh
 * broadcast; an empty song list stores nothing, and its 404 message is read through the error
 * handler; an unreadable error body yields no CommonResponse. Further tests inspect the
 * RestTemplate that NortavanRestTemplate builds, for credentials, the Basic-header interceptor and
 * the extra form converter, and check the JSON shape of SongResponses. The shared client is reset
 * to the default host after each test because one test changes it.
 */
package in.nortavan.aaamovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import in.nortavan.aaamovie.asynctask.GetSongsAsynctask;
import in.nortavan.aaamovie.dto.SongResponse;
import in.nortavan.aaamovie.dto.SongResponses;
import in.nortavan.aaamovie.utils.Constants;
import in.nortavan.rest.CustomResponseErrorHandler;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTemplateErrorResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import server.SongServer;

@RunWith(RobolectricTestRunner.class)
public class SongServerTest {

    /**
     * Taken from the application Robolectric creates for each test, so the preferences start empty
     * every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private HttpServer server;

    @After
    public void stop() {
        // Null when a test started no server.
        if (server != null) {
            server.stop(0);
        }
        // Puts the shared client back on the default host and port, which the credentials test
        // changes.
        NortavanRestTemplate.getInstance(null, null).init(Constants.HOST_NAME, Constants.PORT_NO);
    }

    @Test
    public void theStartStoresTheServersSongsAndRefreshesThePlayer() throws Exception {
        // Serves the stub song files on the port the app calls, so the download that Host.startApp
        // triggers reaches this server.
        server = SongServer.start(Constants.PORT_NO, Paths.get("stubs/server"));
        Host.startApp();
        // Waits up to about two seconds for the task to write SONG_RESPONSE.
        Host.idleUntil(() -> preferences.contains(Constants.SONG_RESPONSE));
        List<SongResponse> songs = new ObjectMapper()
                .readValue(preferences.getString(Constants.SONG_RESPONSE, null), SongResponses.class).getSongResponses();
        // The stub holds two songs, and the second one's caller-tone code is checked through one
        // of its code fields.
        assertEquals(2, songs.size());
        assertEquals("Monsoon Melody", songs.get(1).getTitle());
        assertEquals("BT 7302", songs.get(1).getCallerTone().getBsnlCallerToneCode());
        // The refresh broadcast shows that the task told the player to redraw after storing the
        // songs.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Constants.REFRESH_PLAYER.equals(i.getAction())));
    }

    @Test
    public void aServerErrorStoresNothingAndItsMessageIsRead() throws Exception {
        // An empty directory leaves the server with no songs, so the request fails with the 404
        // asserted below.
        server = SongServer.start(Constants.PORT_NO, Files.createTempDirectory("no-songs"));
        GetSongsAsynctask task = new GetSongsAsynctask(app);
        task.execute();
        // The task returns null instead of letting get() throw, so the failure stays inside it.
        assertNull(task.get(30, TimeUnit.SECONDS));
        // Runs onPostExecute and anything it posts before checking that nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.contains(Constants.SONG_RESPONSE));
        try {
            // Calls the same endpoint directly, with 1 as the URI variable, to see the error the
            // task met.
            NortavanRestTemplate.getInstance(null, null).getRestTemplate(app).getForObject(Constants.GET_SONGS, SongResponse[].class, 1);
            fail();
        } catch (RestTemplateErrorResponse e) {
            assertEquals(404, e.getStatusCode());
            // The JSON error body was parsed into a CommonResponse by CustomResponseErrorHandler.
            assertEquals("No songs for movie 1", e.getErrorResponse().getMessage());
        }
    }

    @Test
    public void anUnreadableErrorBodyGivesNoCommonResponse() throws Exception {
        try {
            // A hand-built 500 response whose body is HTML, which Jackson cannot parse as a
            // CommonResponse.
            new CustomResponseErrorHandler().handleError(new ClientHttpResponse() {
                public HttpStatus getStatusCode() {
                    return HttpStatus.INTERNAL_SERVER_ERROR;
                }

                public int getRawStatusCode() {
                    return 500;
                }

                public String getStatusText() {
                    return "Internal Server Error";
                }

                public void close() {
                }

                public InputStream getBody() {
                    return new ByteArrayInputStream("<html>down</html>".getBytes());
                }

                public HttpHeaders getHeaders() {
                    return new HttpHeaders();
                }
            });
            fail();
        } catch (RestTemplateErrorResponse e) {
            assertEquals(500, e.getStatusCode());
            // handleError catches the parse failure, so the exception still carries the status but
            // no body object.
            assertNull(e.getErrorResponse());
        }
    }

    /**
     * Pulls the Apache HttpClient out of the request factory and asks for credentials scoped to
     * the default host and port; null means none were set.
     */
    private static Credentials credentials(RestTemplate restTemplate) {
        DefaultHttpClient client = (DefaultHttpClient) ((HttpComponentsClientHttpRequestFactory) restTemplate
                .getRequestFactory()).getHttpClient();
        return client.getCredentialsProvider().getCredentials(new AuthScope(Constants.HOST_NAME, Constants.PORT_NO));
    }

    /**
     * Counts only converters whose class is exactly FormHttpMessageConverter; subclasses are not
     * counted.
     */
    private static long formConverters(RestTemplate restTemplate) {
        return restTemplate.getMessageConverters().stream().filter(c -> c.getClass() == FormHttpMessageConverter.class).count();
    }

    @Test
    public void credentialsOnlyWithBothValuesAndTheBasicHeaderOnlyForALocalNetworkHost() throws Exception {
        // With both user and password the client gets credentials, and for the default host it
        // gets no interceptor list at all.
        RestTemplate both = NortavanRestTemplate.getInstance("user", "secret").getRestTemplate(app);
        assertNotNull(credentials(both));
        assertNull(both.getInterceptors());
        // A null password means no credentials are set.
        assertNull(credentials(NortavanRestTemplate.getInstance("user", null).getRestTemplate(app)));

        // Pointing the client at a private-network address adds exactly one interceptor, which
        // writes the Basic Authorization header.
        NortavanRestTemplate.getInstance("user", "secret").init("192.168.1.20", Constants.PORT_NO);
        List<ClientHttpRequestInterceptor> interceptors = NortavanRestTemplate.getInstance("user", "secret")
                .getRestTemplate(app).getInterceptors();
        assertEquals(1, interceptors.size());
        HttpHeaders headers = new HttpHeaders();
        // Runs the interceptor on a fake request; the stub execution returns null, since only the
        // headers it wrote are checked.
        interceptors.get(0).intercept(new HttpRequest() {
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            public URI getURI() {
                return URI.create("http://192.168.1.20/");
            }

            public HttpHeaders getHeaders() {
                return headers;
            }
        }, new byte[0], (request, body) -> null);
        assertEquals("Basic dXNlcjpzZWNyZXQ=", headers.getFirst("Authorization"));
    }

    @Test
    public void theFormConverterOnlyForUploads() {
        NortavanRestTemplate restTemplate = NortavanRestTemplate.getInstance(null, null);
        // The upload variant, with true as the second argument, adds exactly one
        // FormHttpMessageConverter to the usual set.
        assertEquals(formConverters(restTemplate.getRestTemplate(app)) + 1,
                formConverters(restTemplate.getRestTemplate(app, true)));
    }

    @Test
    public void songResponsesLeaveOutANullListAndIgnoreUnknownProperties() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // An empty SongResponses serializes to {}, so a null list is left out of the JSON.
        assertEquals("{}", mapper.writeValueAsString(new SongResponses()));
        // The unknown movie and album properties are skipped instead of failing the read.
        SongResponses read = mapper.readValue("{\"movie\":1,\"songResponses\":[{\"title\":\"A\",\"album\":\"B\","
                + "\"callerTone\":{\"airtelCallerToneCode\":\"11\"}}]}", SongResponses.class);
        assertEquals("11", read.getSongResponses().get(0).getCallerTone().getAirtelCallerToneCode());
    }
}
