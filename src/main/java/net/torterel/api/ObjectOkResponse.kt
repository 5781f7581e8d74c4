package net.torterel.api

import io.github.smiley4.ktorswaggerui.data.KTypeDescriptor
import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import kotlin.reflect.typeOf

object ObjectOkResponse : (OpenApiResponse) -> Unit {
    /**
     * A 200 with the shared description and a text body, as GET / replies.
     */
    override fun invoke(builder: OpenApiResponse) {
        builder.description = "Successful request."

        builder.body(KTypeDescriptor(typeOf<String>())) {}
    }
}
