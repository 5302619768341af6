/*
 * Holds one row of the sticker table as DatabaseHandler reads it, plus an in-memory downloading
 * flag; the setters change only this object, and DatabaseHandler.updateStickerImagePath is what
 * writes a download to the table.
 */
package com.fennotro.demo;

/**
 * One sticker of the catalogue. The server paths are full URLs; IMAGE_PATH is the downloaded file, empty until
 * the sticker is downloaded, and IS_DOWNLOADED is "true" or "false".
 */
public class StickerInfo {
    private int STICKER_ID;
    private String STICKER_NAME;
    /**
     * The catalogue's relative thumbnail path; THUMB_SERVER_PATH is the same path with the server
     * address in front.
     */
    private String THUMB_PATH;
    private String THUMB_SERVER_PATH;
    private String IMAGE_PATH;
    private String IMAGE_SERVER_PATH;
    private String IS_DOWNLOADED;
    /**
     * Not a table column: it starts false for every sticker read and lives only as long as this
     * object.
     */
    private boolean IS_DOWNLOADING = false;

    public StickerInfo(int STICKER_ID, String STICKER_NAME, String THUMB_PATH, String THUMB_SERVER_PATH,
                       String IMAGE_PATH, String IMAGE_SERVER_PATH, String IS_DOWNLOADED) {
        this.STICKER_ID = STICKER_ID;
        this.STICKER_NAME = STICKER_NAME;
        this.THUMB_PATH = THUMB_PATH;
        this.THUMB_SERVER_PATH = THUMB_SERVER_PATH;
        this.IMAGE_PATH = IMAGE_PATH;
        this.IMAGE_SERVER_PATH = IMAGE_SERVER_PATH;
        this.IS_DOWNLOADED = IS_DOWNLOADED;
    }

    public int getSTICKER_ID() {
        return STICKER_ID;
    }

    public String getSTICKER_NAME() {
        return STICKER_NAME;
    }

    public String getTHUMB_PATH() {
        return THUMB_PATH;
    }

    public String getTHUMB_SERVER_PATH() {
        return THUMB_SERVER_PATH;
    }

    public String getIMAGE_PATH() {
        return IMAGE_PATH;
    }

    public void setIMAGE_PATH(String IMAGE_PATH) {
        this.IMAGE_PATH = IMAGE_PATH;
    }

    public String getIMAGE_SERVER_PATH() {
        return IMAGE_SERVER_PATH;
    }

    /**
     * Returns the text flag, not a boolean, so compare it with "true".
     */
    public String IS_DOWNLOADED() {
        return IS_DOWNLOADED;
    }

    public void setIS_DOWNLOADED(String IS_DOWNLOADED) {
        this.IS_DOWNLOADED = IS_DOWNLOADED;
    }

    public boolean isIS_DOWNLOADING() {
        return IS_DOWNLOADING;
    }

    public void setIS_DOWNLOADING(boolean IS_DOWNLOADING) {
        this.IS_DOWNLOADING = IS_DOWNLOADING;
    }
}
