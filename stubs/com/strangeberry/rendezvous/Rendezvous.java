/*
 * Stand-in for com.strangeberry.rendezvous.Rendezvous, the zeroconf (multicast DNS) service
 * discovery library, which no registry serves. The program only declares a field of this type
 * and never calls it, so the stand-in has no members.
 */
package com.strangeberry.rendezvous;

public class Rendezvous {
}
