package com.obroren.da;

/** Maps between DTOs of one class and the program's objects. */
public abstract class BusinessDao {
    public abstract Object createInstance(DTO dto);

    public abstract DTO getDTO(Object value);
}
