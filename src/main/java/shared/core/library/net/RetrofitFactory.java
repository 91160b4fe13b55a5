package shared.core.library.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds Retrofit services. Replies declared as String are read as text; bean replies as XML when
 * the bean carries Simple XML annotations, otherwise as JSON.
 */
public class RetrofitFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    // A file upload can take longer than the default 10 s.
    private static final OkHttpClient UPLOAD_CLIENT = CLIENT.newBuilder()
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static <T> T create(String baseUrl, Class<T> api) {
        return build(baseUrl, CLIENT, true).create(api);
    }

    /**
     * Text replies only.
     */
    public static <T> T createPlain(String baseUrl, Class<T> api) {
        return build(baseUrl, CLIENT, false).create(api);
    }

    public static <T> T createForUpload(String baseUrl, Class<T> api) {
        return build(baseUrl, UPLOAD_CLIENT, true).create(api);
    }

    /**
     * True when the class or one of its fields carries a Simple XML annotation.
     */
    public static boolean isXml(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (hasXmlAnnotation(c.getAnnotations())) {
                return true;
            }
            for (Field field : c.getDeclaredFields()) {
                if (hasXmlAnnotation(field.getAnnotations())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasXmlAnnotation(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().getName().startsWith("org.simpleframework.xml.")) {
                return true;
            }
        }
        return false;
    }

    private static Retrofit build(String baseUrl, OkHttpClient client, boolean beans) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
        if (beans) {
            builder.addConverterFactory(new BeanConverterFactory());
        }
        return builder.build();
    }

    /**
     * Picks the XML or the JSON converter by the reply type.
     */
    private static class BeanConverterFactory extends Converter.Factory {
        private final Converter.Factory xml = SimpleXmlConverterFactory.createNonStrict();
        private final Converter.Factory json = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter.Factory factory = isXml(getRawType(type)) ? xml : json;
            return factory.responseBodyConverter(type, annotations, retrofit);
        }
    }
}
