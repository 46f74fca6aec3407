/*
 * An unchecked exception that carries only a message.
 */
package app.parser

class ParserException(message: String) : RuntimeException(message)
