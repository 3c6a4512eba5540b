package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

/**
 * Represents the broadcasting settings of the beacon itself, most notably the measured Tx power and the advertising interval, as well
 * as the energy saving mode.
 *
 */
public class BaseSettings implements Parcelable
{


    /**
     * These are the values until a setter or the parcel changes them: UNKNOWN for each enum, and
     * Integer.MAX_VALUE for measured power.
     */
    TransmitPower transmitPower = TransmitPower.UNKNOWN;
    AdvertisingInterval advertisingInterval = AdvertisingInterval.UNKNOWN;
    EnergySavingMode energySavingMode = EnergySavingMode.UNKNOWN;
    int measuredPower = Integer.MAX_VALUE;

    @Override
    public String toString()
    {
        return "BaseSettings{" +
                "transmitPower=" + transmitPower +
                ", advertisingInterval=" + advertisingInterval +
                ", energySavingMode=" + energySavingMode +
                ", measuredPower=" + measuredPower +
                '}';
    }

    /**
     * Sets the transmit power of the beacon
     */
    public void setTransmitPower(TransmitPower transmitPower)
    {
        this.transmitPower = transmitPower;
    }

    /**
     * Returns the transmit power of the beacon
     */
    public TransmitPower getTransmitPower()
    {
        return transmitPower;
    }

    /**
     * Sets the advertising interval of the beacon
     */
    public void setAdvertisingInterval(AdvertisingInterval advertisingInterval)
    {
        this.advertisingInterval = advertisingInterval;
    }

    /**
     * Returns the advertising interval of the beacon
     */
    public AdvertisingInterval getAdvertisingInterval()
    {
        return advertisingInterval;
    }

    /**
     * Sets the energy saving mode of the beacon
     */
    public void setEnergySavingMode(EnergySavingMode energySavingMode)
    {
        this.energySavingMode = energySavingMode;
    }

    /**
     * Returns the energy saving mode of the beacon
     */
    public EnergySavingMode getEnergySavingMode()
    {
        return energySavingMode;
    }

    /**
     * Sets the measured Tx power in the beacon
     *
     */
    public void setMeasuredPower(int measuredPower)
    {
        this.measuredPower = measuredPower;
    }


    /**
     * Returns the measured Tx power in the beacon
     *
     */
    public int getMeasuredPower()
    {
        return measuredPower;
    }


    // Parcelable implementation
    @Override
    public int describeContents()
    {
        // Nothing in the parcel is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Enums are written as ordinals. Reordering their constants changes how existing parcels
        // read back. Field order here must match the read order in the parcel constructor.
        dest.writeInt(transmitPower.ordinal());
        dest.writeInt(advertisingInterval.ordinal());
        dest.writeInt(energySavingMode.ordinal());
        dest.writeInt(measuredPower);
    }

    public static final Parcelable.Creator<BaseSettings> CREATOR  = new Parcelable.Creator<BaseSettings>() {
        public BaseSettings createFromParcel(Parcel in) {
            return new BaseSettings(in);
        }

        public BaseSettings[] newArray(int size) {
            return new BaseSettings[size];
        }
    };


    /**
     * Reached only through CREATOR. An ordinal outside an enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    private BaseSettings(Parcel in)
    {
        transmitPower = TransmitPower.values()[in.readInt()];
        advertisingInterval = AdvertisingInterval.values()[in.readInt()];
        energySavingMode = EnergySavingMode.values()[in.readInt()];
        measuredPower = in.readInt();
    }

    /**
     * Leaves every field at its default.
     */
    public BaseSettings()
    {

    }

}
