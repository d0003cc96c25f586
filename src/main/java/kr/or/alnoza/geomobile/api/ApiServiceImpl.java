/*
 * Turns each server call into an asynchronous request whose body is parsed by hand and handed to a
 * listener, or, for the posting and coupon calls, into a blocking request that returns a Gson map.
 * The two Retrofit clients are built once inside a lazily created singleton. Each public method
 * picks a call and pairs it with a BodyParser. enqueue checks the HTTP status, reads the body as
 * text and runs the parser. enqueueList adds an ItemParser that maps each element of the resulting
 * list. Calls that take a site code read it from the application object at the moment they are
 * made.
 */
package kr.or.alnoza.geomobile.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.common.ParserUtil;
import kr.or.alnoza.geomobile.item.AtchFile;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.item.GeoEvent;
import kr.or.alnoza.geomobile.item.GeoPopupList;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.GeoTrailPath;
import kr.or.alnoza.geomobile.item.Notice;
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.item.audioFile;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's calls in the form the screens use: lists come from "resultList", single values
 * from "result". Listeners are called on the main thread; any failure reaches onFail. The
 * geomobile.server system property, when set, replaces both hosts.
 */
public class ApiServiceImpl {

    /**
     * For each request that goes through enqueue, exactly one of these two methods is called:
     * onFail when the transport, the HTTP status or the parser fails, and onSuccess otherwise.
     */
    public interface ResponseListener<T> {
        void onSuccess(T result);

        /**
         * message is the exception's toString(), the class name followed by its message, for
         * example "java.io.IOException: HTTP 404".
         */
        void onFail(String message);
    }

    /**
     * Receives the whole response body as one string; any exception it throws is caught in enqueue
     * and reported through onFail.
     */
    private interface BodyParser<T> {
        T parse(String body) throws Exception;
    }

    /**
     * Maps one element of the "resultList" array; a JSONException from any single element fails
     * the whole list.
     */
    private interface ItemParser<T> {
        T parse(JSONObject object) throws JSONException;
    }

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static ApiServiceImpl instance;

    private final ApiService api;
    private final ApiService weatherApi;
    private final Gson gson = new Gson();

    /**
     * The system property is read only here, so setting it after the first getInstance call
     * changes nothing.
     */
    private ApiServiceImpl() {
        api = create(System.getProperty("geomobile.server", ApiService.URL_HOST));
        weatherApi = create(System.getProperty("geomobile.server", ApiService.URL_WEATHER_HOST));
    }

    /**
     * synchronized, so that two threads calling for the first time at once still build only one
     * instance and one pair of clients.
     */
    public static synchronized ApiServiceImpl getInstance() {
        if (instance == null) {
            instance = new ApiServiceImpl();
        }
        return instance;
    }

    /**
     * Every Retrofit callback is run through the callback executor, which posts it to a Handler on
     * the main looper; this is how the listeners end up on the main thread.
     */
    private static ApiService create(String host) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    /**
     * Read on every request, so a change to the application's code takes effect from the next call
     * on.
     */
    private static String mgCode() {
        return GeoMobileApplication.getInstance().mgCode;
    }

    /**
     * Order of work: a non-2xx status becomes an exception, the body is read and parsed, and only
     * after all of that succeeds is onSuccess called.
     */
    private <T> void enqueue(Call<ResponseBody> call, final BodyParser<T> parser, final ResponseListener<T> listener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                T result;
                try {
                    // Turning the status into an IOException routes it into the same catch as a
                    // parse error; a 500 reply reaches onFail as "java.io.IOException: HTTP 500".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory, and it can be read only once.
                    result = parser.parse(response.body().string());
                } catch (Exception e) {
                    listener.onFail(e.toString());
                    return;
                }
                // This call sits outside the try, so an exception thrown by the listener's own
                // code is not turned into a second, onFail, call.
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example a connection error or
                // a cancelled call.
                listener.onFail(t.toString());
            }
        });
    }

    private <T> void enqueueList(Call<ResponseBody> call, final ItemParser<T> itemParser, ResponseListener<List<T>> listener) {
        enqueue(call, new BodyParser<List<T>>() {
            @Override
            public List<T> parse(String body) throws Exception {
                // optJSONArray gives null when the key is missing or does not hold an array, and
                // the loop guard then returns an empty list rather than failing:
                // {"resultList":[{},{}]} gives two items, {"result":"Y"} gives none. A body that
                // is not a JSON object still throws and reaches onFail.
                JSONArray array = new JSONObject(body).optJSONArray("resultList");
                List<T> list = new ArrayList<T>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object, so a list is either
                    // parsed completely or not delivered at all.
                    list.add(itemParser.parse(array.getJSONObject(i)));
                }
                return list;
            }
        }, listener);
    }

    /**
     * Passes the body through unchanged, for callers that parse the text themselves.
     */
    private static final BodyParser<String> RAW = new BodyParser<String>() {
        @Override
        public String parse(String body) {
            return body;
        }
    };

    /**
     * optString returns an empty string when "result" is absent and converts other values to text,
     * so {"result":1} gives "1".
     */
    private static final BodyParser<String> RESULT = new BodyParser<String>() {
        @Override
        public String parse(String body) throws JSONException {
            return new JSONObject(body).optString("result");
        }
    };

    /**
     * Runs on the calling thread and blocks it until the reply arrives, so it is meant for
     * background threads. Because of the Map<String, Object> type, Gson turns JSON numbers into
     * Double, so {"result":1} comes back holding 1.0.
     */
    private Map<String, Object> execute(Call<ResponseBody> call) throws IOException {
        Response<ResponseBody> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return gson.fromJson(response.body().string(), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public void geologicalCourse(ResponseListener<List<GeoTrailCourse>> listener) {
        enqueueList(api.geologicalCourse(mgCode()), new ItemParser<GeoTrailCourse>() {
            @Override
            public GeoTrailCourse parse(JSONObject object) throws JSONException {
                return ParserUtil.parserGeoTrailCourse(object);
            }
        }, listener);
    }

    /**
     * Stateless, so a single shared instance serves every path request.
     */
    private static final ItemParser<GeoTrailPath> PATH = new ItemParser<GeoTrailPath>() {
        @Override
        public GeoTrailPath parse(JSONObject object) throws JSONException {
            return ParserUtil.parserGeoTrailPath(object);
        }
    };

    public void geologicalPath(int gtSeq, ResponseListener<List<GeoTrailPath>> listener) {
        enqueueList(api.geologicalPath(gtSeq), PATH, listener);
    }

    /**
     * Hands back the raw body; the caller parses it.
     */
    public void jijilPathList(ResponseListener<String> listener, int gtSeq) {
        enqueue(api.jijilPathList(gtSeq), RAW, listener);
    }

    /**
     * The only call that goes through the weather host's client instead of the main one.
     */
    public void loadWeather(ResponseListener<String> listener, int weatherCode) {
        enqueue(weatherApi.loadWeather(weatherCode), RAW, listener);
    }

    private static final ItemParser<EtcPOI> POI = new ItemParser<EtcPOI>() {
        @Override
        public EtcPOI parse(JSONObject object) throws JSONException {
            return ParserUtil.parserEtcPOI(object);
        }
    };

    /**
     * Points of interest for a whole course; etcPOI_path below asks for one path and also sends
     * the site code.
     */
    public void etcPOI(int gtSeq, ResponseListener<List<EtcPOI>> listener) {
        enqueueList(api.etcPOI(gtSeq), POI, listener);
    }

    public void etcPOI_path(int gtpSeq, ResponseListener<List<EtcPOI>> listener) {
        enqueueList(api.etcPOI_path(mgCode(), gtpSeq), POI, listener);
    }

    private static final ItemParser<GeoBrand> BRAND = new ItemParser<GeoBrand>() {
        @Override
        public GeoBrand parse(JSONObject object) throws JSONException {
            return ParserUtil.parserGeoBrand(object);
        }
    };

    /**
     * The three brand calls differ only in the server call and its key, and all of them share the
     * BRAND parser.
     */
    public void geoBrandList(int gbSeq, ResponseListener<List<GeoBrand>> listener) {
        enqueueList(api.geoBrandList(mgCode(), gbSeq), BRAND, listener);
    }

    public void geoBrandDetail(int gbdSeq, ResponseListener<List<GeoBrand>> listener) {
        enqueueList(api.geoBrandDetail(mgCode(), gbdSeq), BRAND, listener);
    }

    public void geoBrandPOI(int gtSeq, ResponseListener<List<GeoBrand>> listener) {
        enqueueList(api.geoBrandPOI(mgCode(), gtSeq), BRAND, listener);
    }

    /**
     * Delivers the "result" text of the reply.
     */
    public void starPoint(int gbdSeq, int point, ResponseListener<String> listener) {
        enqueue(api.starPoint(gbdSeq, point), RESULT, listener);
    }

    /**
     * Takes the site code as an argument instead of reading the application's code.
     */
    public void audioFilePath(int gtpSeq, String mgCode, String mgSeq, ResponseListener<List<audioFile>> listener) {
        enqueueList(api.audioFilePath(gtpSeq, mgCode, mgSeq), new ItemParser<audioFile>() {
            @Override
            public audioFile parse(JSONObject object) throws JSONException {
                return ParserUtil.parseAudioFile(object);
            }
        }, listener);
    }

    public void atchFiles(String atchFileId, ResponseListener<List<AtchFile>> listener) {
        enqueueList(api.atchFiles(atchFileId), new ItemParser<AtchFile>() {
            @Override
            public AtchFile parse(JSONObject object) throws JSONException {
                return ParserUtil.parseAtchFile(object);
            }
        }, listener);
    }

    /** Hands back the KML's coordinate tuples, "lon,lat[,alt]", in file order. */
    public void downloadKML(String atchFileId, String fileSn, ResponseListener<List<String>> listener) {
        // The non-greedy pattern with DOTALL matches each coordinates element in turn, even across
        // line breaks. Each match is trimmed and split on whitespace: "<coordinates> 1,2,0 3,4,0
        // </coordinates>" gives "1,2,0" and "3,4,0". Only the bare tag, without attributes or a
        // prefix, matches.
        enqueue(api.downloadKML(mgCode(), atchFileId, fileSn), new BodyParser<List<String>>() {
            @Override
            public List<String> parse(String body) {
                List<String> coordinates = new ArrayList<String>();
                Matcher matcher = Pattern.compile("<coordinates>(.*?)</coordinates>", Pattern.DOTALL).matcher(body);
                while (matcher.find()) {
                    for (String tuple : matcher.group(1).trim().split("\\s+")) {
                        // Splitting an element that holds only whitespace yields one empty string,
                        // which this check drops.
                        if (!tuple.isEmpty()) {
                            coordinates.add(tuple);
                        }
                    }
                }
                return coordinates;
            }
        }, listener);
    }

    public void noticeList(ResponseListener<Map<String, JsonElement>> listener) {
        enqueue(api.noticeList(), new BodyParser<Map<String, JsonElement>>() {
            @Override
            public Map<String, JsonElement> parse(String body) {
                // Keeps every top-level key with its JSON value untouched, so the caller chooses
                // which keys to read.
                return gson.fromJson(body, new TypeToken<Map<String, JsonElement>>() {
                }.getType());
            }
        }, listener);
    }

    /** page counts from 0; the server takes the index of the page's first record. */
    public void noticeListPage(int page, ResponseListener<List<Notice>> listener) {
        // page 2 sends 2 × PAGE_COUNT as the offset of its first record.
        enqueueList(api.noticeListPage(page * ApiService.PAGE_COUNT), new ItemParser<Notice>() {
            @Override
            public Notice parse(JSONObject object) throws JSONException {
                return ParserUtil.parserNotice(object);
            }
        }, listener);
    }

    /** page counts from 0; the server takes the index of the page's first record. */
    public void reviewList(int page, ResponseListener<List<Review>> listener) {
        enqueueList(api.reviewList(page * ApiService.PAGE_COUNT), new ItemParser<Review>() {
            @Override
            public Review parse(JSONObject object) throws JSONException {
                return ParserUtil.parserReview(object);
            }
        }, listener);
    }

    /**
     * Delivers the server's "result" text; the caller reads that text as the outcome of the check.
     */
    public void reviewPasswordCheck(String afSeq, String afPwd, ResponseListener<String> listener) {
        enqueue(api.reviewPasswordCheck(afSeq, afPwd), RESULT, listener);
    }

    public void reviewDelete(String afSeq, ResponseListener<String> listener) {
        enqueue(api.reviewDelete(afSeq), RESULT, listener);
    }

    /**
     * Blocking like execute: a non-2xx status throws IOException, and a successful reply comes
     * back as a Gson map.
     */
    public Map<String, Object> reviewPosting(RequestBody afNm, RequestBody afPwd, RequestBody afDc, int afTp, MultipartBody.Part file) throws IOException {
        return execute(api.reviewPosting(afNm, afPwd, afDc, afTp, file));
    }

    public Map<String, Object> reviewPostingUpdate(RequestBody afSeq, RequestBody afNm, RequestBody afPwd, RequestBody afDc, int afTp, MultipartBody.Part file) throws IOException {
        return execute(api.reviewPostingUpdate(afSeq, afNm, afPwd, afDc, afTp, file));
    }

    /**
     * Blocking, and throws IOException on a non-2xx status.
     */
    public Map<String, Object> publishJsonCoupon(String sex, int age, String addr, int goWith) throws IOException {
        return execute(api.publishJsonCoupon(sex, age, addr, goWith));
    }

    /**
     * Flattens the top-level object into a map of strings: {"a":"x","b":2,"c":[1]} gives a=x and
     * b=2. Nested objects and arrays are dropped.
     */
    public void setInfo(ResponseListener<Map<String, String>> listener) {
        enqueue(api.setInfo(), new BodyParser<Map<String, String>>() {
            @Override
            public Map<String, String> parse(String body) {
                Map<String, String> map = new HashMap<String, String>();
                for (Map.Entry<String, JsonElement> entry : gson.fromJson(body, JsonObject.class).entrySet()) {
                    // JSON null is not a primitive, so null values are skipped before getAsString
                    // could be called on them.
                    if (entry.getValue().isJsonPrimitive()) {
                        map.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
                return map;
            }
        }, listener);
    }

    public void geoPopupList(ResponseListener<List<GeoPopupList>> listener) {
        enqueueList(api.geoPopupList(mgCode()), new ItemParser<GeoPopupList>() {
            @Override
            public GeoPopupList parse(JSONObject object) throws JSONException {
                return ParserUtil.parserGeoPopupList(object);
            }
        }, listener);
    }

    /**
     * Sends the site code together with the event type and code.
     */
    public void geoEvent(int eventType, String eventCode, ResponseListener<List<GeoEvent>> listener) {
        enqueueList(api.geoEvent(mgCode(), eventType, eventCode), new ItemParser<GeoEvent>() {
            @Override
            public GeoEvent parse(JSONObject object) throws JSONException {
                return ParserUtil.parserGeoEvent(object);
            }
        }, listener);
    }
}
