package com.torlanix.core.model.date

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime

/**
 * A date-time from the shop's APIs, which send either epoch milliseconds or ISO-8601 text with an
 * offset; both are kept as epoch milliseconds.
 */
@JsonAdapter(TorlanixDate.Adapter::class)
data class TorlanixDate(val timeMillis: Long) {

    class Adapter : TypeAdapter<TorlanixDate>() {
        override fun write(out: JsonWriter, value: TorlanixDate?) {
            if (value == null) out.nullValue() else out.value(value.timeMillis)
        }

        override fun read(reader: JsonReader): TorlanixDate? = when (reader.peek()) {
            JsonToken.NULL -> null.also { reader.nextNull() }
            JsonToken.NUMBER -> TorlanixDate(reader.nextLong())
            else -> TorlanixDate(OffsetDateTime.parse(reader.nextString()).toInstant().toEpochMilli())
        }
    }
}
