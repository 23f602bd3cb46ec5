/*
 * Sets a User-Agent header on every OkHttp request, built from the Android release, the name of
 * each VERSION_CODES constant equal to the running SDK level, and a fixed suffix, replacing any
 * header already present. The string is rebuilt by reflection on each request.
 */
package app.util;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private final String suffix;

    public UserAgentInterceptor(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        StringBuilder userAgent = new StringBuilder();
        // getFields returns the public constants; getInt ignores its object argument for static
        // fields, so any object works there.
        Field[] fields = Build.VERSION_CODES.class.getFields();

        userAgent.append("android : ");
        userAgent.append(Build.VERSION.RELEASE);

        for (Field field : fields) {

            String fieldName = field.getName();
            // A field that cannot be read keeps -1, which never equals SDK_INT.
            int fieldValue = -1;

            try {
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Each matching constant is appended; on level 33 the header reads "android : 13 :
            // TIRAMISU : sdk=33 : <suffix>".
            if (fieldValue == Build.VERSION.SDK_INT) {
                userAgent.append(" : ");
                userAgent.append(fieldName);
                userAgent.append(" : ");
                userAgent.append("sdk=" + fieldValue);
            }

        }

        userAgent.append(" : ");
        userAgent.append(suffix);

        Request originalRequest = chain.request();
        Request requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", String.valueOf(userAgent))
                .build();

        return chain.proceed(requestWithUserAgent);

    }

}
