/*
 * Maps a stored user record into the user section of an update body. It copies the six profile
 * fields and attaches a device description built from the given token.
 */
package com.obvora.internal.data.network.dto.request.updateuser;

import android.app.Application;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;

public class PulsateUserBody {
    @SerializedName("firstName")
    @Expose
    public final String firstName;
    @SerializedName("lastName")
    @Expose
    public final String lastName;
    @SerializedName("email")
    @Expose
    public final String email;
    @SerializedName("phone")
    @Expose
    public final String phone;
    @SerializedName("age")
    @Expose
    public final String age;
    @SerializedName("gender")
    @Expose
    public final String gender;
    @SerializedName("device")
    @Expose
    public final PulsateDeviceBody device;

    /**
     * The record must be non-null. Its values are copied as they are, so nulls in it carry through
     * as nulls here.
     */
    public PulsateUserBody(Application application, PulsateUserDataDBO dataDBO, String token, boolean isUpdate) {
        this.firstName = dataDBO.firstName;
        this.lastName = dataDBO.lastName;
        this.email = dataDBO.email;
        // The stored field is phoneNumber, but the JSON key is phone.
        this.phone = dataDBO.phoneNumber;
        this.age = dataDBO.age;
        this.gender = dataDBO.gender;
        // isUpdate is passed straight through: true fills the device's permission flags and false
        // leaves them null.
        this.device = new PulsateDeviceBody(application, token, isUpdate);
    }

    @Override
    public String toString() {
        return "PulsateUserBody{" +
                "\nfirstName='" + firstName + '\'' +
                "\n, lastName='" + lastName + '\'' +
                "\n, email='" + email + '\'' +
                "\n, phone='" + phone + '\'' +
                "\n, age='" + age + '\'' +
                "\n, gender='" + gender + '\'' +
                "\n, device=" + device +
                "\n}";
    }
}
