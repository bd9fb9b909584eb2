/*
 * Holds the name string of this package's C2D_MESSAGE permission.
 */
package org.torvovio.cutecat;

public final class Manifest {

    public static final class permission {
        
    	public static final String C2D_MESSAGE="org.torvovio.cutecat.permission.C2D_MESSAGE";
    }

}
