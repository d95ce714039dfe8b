/*
 * Lets Retrofit send and receive bodies declared as String. The factory hands out converters only
 * when the declared type is exactly String: request strings become text/plain bodies, and response
 * bodies are read whole into a string.
 */
package com.pellerio.crew.data.remote.converters;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ToStringConverterFactory extends Converter.Factory {
  /**
   * Content type attached to every request body that ConverterRequestBody builds.
   */
  static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
    if (String.class.equals(type)) {
      return new ConverterResponseBody();
    }
    // Returning null tells Retrofit this factory cannot handle the type, so Retrofit moves on to
    // the next registered converter factory.
    return null;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                        Annotation[] methodAnnotations, Retrofit retrofit) {
    if (String.class.equals(type)) {
      return new ConverterRequestBody();
    }
    return null;
  }

  static class ConverterRequestBody implements Converter<String, RequestBody> {
    @Override
    public RequestBody convert(String value) throws IOException {
      return RequestBody.create(MEDIA_TYPE, value);
    }
  }

  static class ConverterResponseBody implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
      // Reads the entire body into memory and closes it, so the body cannot be read a second time.
      return value.string();
    }
  }
}
