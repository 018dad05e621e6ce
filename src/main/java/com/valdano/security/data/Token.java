/*
 * Holds one token's identifier, raw value, kind, issue time and lifetime in milliseconds, and can
 * tell whether it has lapsed. Decoders fill the public fields directly. clone copies them field by
 * field, and the Parcelable pair writes and reads them in one fixed order so tokens can cross
 * Android component boundaries.
 */
package com.valdano.security.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.security.constants.TokenType;

import java.util.Date;

public class Token implements Parcelable
{
    public String ID;
    public long issueDate;
    public long lifeSpan;
    public TokenType type;
    public String value;

    public Token()
    {

    }

    /**
     * Expired once the clock passes issueDate plus lifeSpan: issued at 1000 with lifeSpan 500, it
     * expires after 1500, and a zero lifeSpan expires right after issue.
     */
    public boolean isExpired()
    {
        return new Date().getTime() > (this.issueDate + this.lifeSpan);
    }

    @Override
    public Token clone()
    {
        Token data = new Token();

        data.ID = this.ID;
        data.issueDate = this.issueDate;
        data.lifeSpan = this.lifeSpan;
        data.type = this.type;
        data.value = this.value;

        return data;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        p_out.writeString(this.ID);
        p_out.writeLong(this.issueDate);
        p_out.writeLong(this.lifeSpan);
        // type must be set before parcelling, since name() is called on it and the reader rebuilds
        // it with valueOf.
        p_out.writeString(this.type.name());
        p_out.writeString(this.value);
    }

    private Token(Parcel p_in)
    {
        this.ID = p_in.readString();
        this.issueDate = p_in.readLong();
        this.lifeSpan = p_in.readLong();
        this.type = TokenType.valueOf(p_in.readString());
        this.value = p_in.readString();
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
