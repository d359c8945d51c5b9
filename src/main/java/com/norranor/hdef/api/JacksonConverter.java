/*
 * Bridges Retrofit and Jackson, turning response streams into typed objects and request objects
 * into UTF-8 JSON bodies. `fromBody` converts the reflected `Type` to a Jackson `JavaType`, so
 * generic targets keep their element type. `toBody` checks for `ApiItem` and, when that item asks
 * for it, nests the object under a root key before writing it.
 */
package com.norranor.hdef.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.norranor.hdef.api.model.ApiItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class JacksonConverter implements
	Converter {
    private static final String MIME_TYPE = "application/json; charset=UTF-8";

    private final ObjectMapper objectMapper;

    public JacksonConverter() {
	this(new ObjectMapper());
    }

    public JacksonConverter(ObjectMapper objectMapper) {
	this.objectMapper = objectMapper;
    }

    @Override
    public Object fromBody(TypedInput body, Type type)
	    throws ConversionException {
	try {
	    // Going through `constructType` keeps generic parameters: `List<City>` becomes a list of
	    // `City` rather than a list of maps.
	    JavaType javaType = objectMapper.getTypeFactory().constructType(
		    type);
	    return objectMapper.readValue(body.in(), javaType);
	} catch (IOException e) {
	    // Read and parse failures are wrapped in Retrofit's `ConversionException` instead of
	    // escaping as raw `IOException`s.
	    throw new ConversionException(e);
	}
    }

    @Override
    public TypedOutput toBody(Object object) {
	try {
	    String json;
	    if (object instanceof ApiItem) {
		ApiItem item = (ApiItem) object;
		// For example, `new UserThirdPartyServiceDisconnect("42")` reports `true` and "user",
		// giving {"user":{"user_id":"42"}}. Without wrapping it would be {"user_id":"42"}. The
		// `ApiItem` flags are `@JsonIgnore`d, so they never appear in the output.
		if (item.isRequiesJsonName()) {
		    ObjectNode node = objectMapper.getNodeFactory().objectNode()
			    .putPOJO(item.getJsonName(), object);
		    json = objectMapper.writeValueAsString(node);
		} else {
		    json = objectMapper.writeValueAsString(object);
		}

		return new TypedByteArray(MIME_TYPE, json.getBytes("UTF-8"));
	    } else {
		json = objectMapper.writeValueAsString(object);
		return new TypedByteArray(MIME_TYPE, json.getBytes("UTF-8"));
	    }

	} catch (JsonProcessingException e) {
	    // `toBody` declares no checked exceptions, so serialization errors come out as an
	    // `AssertionError`. UTF-8 is always available on the JVM, so the encoding branch only
	    // matters for the compiler.
	    throw new AssertionError(e);
	} catch (UnsupportedEncodingException e) {
	    throw new AssertionError(e);
	}
    }
}
