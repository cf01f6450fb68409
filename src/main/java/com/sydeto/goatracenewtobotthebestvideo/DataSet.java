/*
 * Holds the Gson-mapped config fields and Video id/title pairs as inner classes, so creating a
 * Video needs a DataSet instance.
 */
package com.sydeto.goatracenewtobotthebestvideo;

public final class DataSet {
    public class Config {
        public String bg, pl, pb;
        public String[] ads;
        public String[][] apps;
        public boolean ac, ps;
    }

    public class Video {
        public String id, title;

        public Video(String _id, String _title) {
            id = _id;
            title = _title;
        }
    }
}
