/* Alias of java.security.SecureRandom, the random source the BouncyCastle array helpers fill from. */
package L2

typealias b_2 = java.security.SecureRandom
