/*
 * Gson model for one progress entry, with a course id and a seen percentage mapped from JSON keys
 * by the annotations.
 */
package com.renvovik.pratibha.JwPlayer.JWCOMPLete.NewJWCOM;

import com.google.gson.annotations.SerializedName;

public class DataItem {

        @SerializedName("course_id")
        private int courseId;

        /**
         * The serialized name keeps the trailing percent sign, so Gson binds this field only to
         * that exact key; if the key is absent, the int keeps its default of 0.
         */
        @SerializedName("seen_percentage%")
        private int seenPercentage;

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setSeenPercentage(int seenPercentage) {
            this.seenPercentage = seenPercentage;
        }

        public int getSeenPercentage() {
            return seenPercentage;
        }

        @Override
        public String toString() {
            return
                    "DataItem{" +
                            "course_id = '" + courseId + '\'' +
                            ",seen_percentage% = '" + seenPercentage + '\'' +
                            "}";
        }

}
