/*
 * Mirrors a nested reply: the mobile number sits inside GetMobileResultDTO. Readers go through
 * both getters, so they must handle a null DTO.
 */
package com.tellerel.bingyue.beans;

/**
 * The phone number that the server resolved from a one-key login token.
 */
public class PhoneReBean {
    public GetMobileResultDTO getMobileResultDTO;

    public GetMobileResultDTO getGetMobileResultDTO() {
        return getMobileResultDTO;
    }

    public static class GetMobileResultDTO {
        public String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
