/*
 * Holds one contestant's display fields as plain text, filled by setters from the API's JSON and
 * passed on as intent extras.
 */
package fentara.mcc.com.misszambia.models;

/**
 * One contestant, as parsed from the contestants API's "messages" array. status is "evicted" or
 * "not_evicted".
 */
public class Contestants {
    /**
     * All fields are Strings, numbers included, and stay null until their setter runs; numOfVotes
     * keeps the text the API sent, so sorting or summing votes needs parsing first.
     */
    private String name, numOfVotes, thumbnail, status, height, complexion, number, region;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumOfVotes() {
        return numOfVotes;
    }

    public void setNumOfVotes(String numOfVotes) {
        this.numOfVotes = numOfVotes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The value is stored as given; nothing here checks it against the two expected words.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getComplexion() {
        return complexion;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
