/*
 * Reads the runtime's available processor count once, when the class is first initialized.
 */
package com.ralsatec.global.third.system;

public class ProcessorInfo
{

    //核心数
    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

}
