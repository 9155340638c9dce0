/*
 * Holds one PENDING row: a nullable id, an integer type and a JSON text payload. PendingDao
 * creates it from cursor columns, and it can also be filled through the setters.
 */
package com.lanvivik.actionlog;

/**
 * Entity mapped to table "PENDING".
 */
public class Pending {

    private Long id;
    private Integer type;
    /**
     * Stored as TEXT just as given; this class does not parse or check it.
     */
    private String json;

    public Pending() {
    }

    public Pending(Long id, Integer type, String json) {
        this.id = id;
        this.type = type;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
