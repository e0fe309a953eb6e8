/*
 * Holds a user's profile as a nested plain object: the outer bean wraps one UserDetails, whose
 * five String fields each have a plain getter and setter with no checks or conversion.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * The user's profile details (search_user_details); only userDetails is read.
 */
public class AccountZiliaoBean {
    /**
     * Stays null until set, so callers must check it before reaching into the nested fields.
     */
    private UserDetails userDetails;

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * A static nested type, so it can be built and filled without an AccountZiliaoBean; every
     * field is text, including birthDate and sex, and any unset one reads as null.
     */
    public static class UserDetails {
        private String userHeadImg;
        private String nickName;
        private String sex;
        private String birthDate;
        private String address;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
