/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ralsatec.global.third.misc;

public class Placeholder
{
}
