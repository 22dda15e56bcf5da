/*
 * Converts between DTOs of class Obroren_AsyncResponse and AsyncResponse objects. The static
 * createAsyncResponse and getDTO do the conversion, and the instance overrides check their
 * argument and delegate to them. AsyncDaoImpl calls createAsyncResponse directly on the adapter's
 * first answer to read the async id.
 */
package com.obroren.da;

import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.HashMap;

/**
 * Maps between DTOs of class Obroren_AsyncResponse and AsyncResponse objects.
 */
public class AsyncResponseDao extends BusinessDao {

    public Object createInstance(DTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("dto is null");
        }
        return createAsyncResponse(dto);
    }

    /**
     * A null value also fails the instanceof test, so it is rejected here with the same exception.
     */
    public DTO getDTO(Object value) {
        if (!(value instanceof AsyncResponse)) {
            throw new IllegalArgumentException(value + "is not a AsyncResponse");
        }
        return getDTO((AsyncResponse) value);
    }

    /**
     * Reads id, status, elapsedTime (parsed as a long, so a non-numeric value fails),
     * applicationName and context. Any exception while reading is logged and rethrown as an
     * IllegalArgumentException that names the DTO.
     */
    public static AsyncResponse createAsyncResponse(DTO dto) {
        try {
            int id = dto.getPropertyIntValue("id");
            String status = dto.getPropertyStringValue("status");
            long time = Long.parseLong(dto.getPropertyStringValue("elapsedTime"));
            String app = dto.getProperty("applicationName").getStringValue();
            String context = dto.getProperty("context").getStringValue();
            return AsyncResponse.createInstanceFromReturn(id, status, time, app, context);
        } catch (Exception e) {
            WTLogger.getLogger(WTModule.DataAccess).debug("createAsyncResponse: ", e);
            throw new IllegalArgumentException("Invalid DTO:" + dto, e);
        }
    }

    /**
     * Only the id is written, as a string; status, elapsed time, application name and context are
     * not carried into the DTO.
     */
    public static DTO getDTO(AsyncResponse asyncRsp) {
        HashMap props = new HashMap();
        props.put("id", new Property("id", String.valueOf(asyncRsp.getId())));
        
        return new DtoImpl("Obroren_AsyncResponse", props);
    }

}
