/*
 * Provides a body-configuration lambda that applies no settings when invoked.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiSimpleBody

val EmptyBodyBlock: OpenApiSimpleBody.() -> Unit get() = {
}
