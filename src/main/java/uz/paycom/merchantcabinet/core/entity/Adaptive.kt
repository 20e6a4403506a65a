/*
 * Holds a typed response: an AdaptiveState, an optional Batch and an optional array of Chunk. It
 * moves through a Parcel as the enum name, then each nullable part behind a 1 or 0 presence flag.
 * The reader must take flags, counts and items in the order they were written.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Adaptive(
    val type: AdaptiveState,
    val batch: Batch?,
    val chunks: Array<Chunk>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, such as CHUNK, not the lowercase JSON word, because valueOf on
        // read expects this form.
        parcel.writeString(type.name)
        if (batch != null) {
            parcel.writeInt(1)
            batch.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // After the flag comes the length, then each chunk in index order.
        if (chunks != null) {
            parcel.writeInt(1)
            val length = chunks.size
            parcel.writeInt(length)
            for (index in 0 until length) chunks[index].writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Adaptive> = object : Parcelable.Creator<Adaptive> {
            override fun createFromParcel(parcel: Parcel): Adaptive {
                val type = AdaptiveState.valueOf(parcel.readString()!!)
                var batch: Batch? = null
                if (parcel.readInt() != 0) batch = Batch.CREATOR.createFromParcel(parcel)
                var chunks: Array<Chunk>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The Array factory calls its lambda once per index in order, so the chunks
                    // are read one after another from the parcel.
                    chunks = Array(size) { Chunk.CREATOR.createFromParcel(parcel) }
                }
                return Adaptive(type, batch, chunks)
            }

            override fun newArray(size: Int): Array<Adaptive?> {
                return arrayOfNulls(size)
            }
        }
    }
}
