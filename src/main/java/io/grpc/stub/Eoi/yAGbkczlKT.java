package io.grpc.stub.Eoi;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class yAGbkczlKT {
    public static String cuUr = "clockInRecord";
}
