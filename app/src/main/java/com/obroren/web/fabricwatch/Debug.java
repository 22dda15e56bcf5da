/*
 * Console debug output that does nothing unless the static debug flag is set: tagged text lines,
 * stack traces, and hex dumps of byte buffers with an ASCII column.
 */
package com.obroren.web.fabricwatch;

import java.io.Serializable;

public class Debug implements Serializable {
    /**
     * Public and static, so one switch controls output for the whole program.
     */
    public static boolean debug = false ;

    /**
     * Prints the low nibbles of c as hex digits, starting with the highest; for c = 0x1A and
     * nibbles = 2 it prints "1" then "A". Negative bytes print their low bits, so -1 gives "FF".
     * This method does not check debug itself.
     */
    public static void hexPrint( int c, int nibbles ) {
        String s = new String( "0123456789ABCDEF" ) ;
        for ( int shift = nibbles - 1; shift >= 0; shift-- ) {
            System.out.print( s.charAt( ( c >> ( shift * 4 ) ) & 0x0f ) ) ;
        }
    }

    public static void print( Object o ) {
        print( o.toString() ) ;
    }

    public static void print( String s ) {
        if ( debug && s != null ) {
            System.out.println( new StringBuffer( "[FabricWatch] " ).append( s ).toString() ) ;
        }
    }

    public static void print( String s, byte[] buf ) {
        print( s ) ;
        printBuffer( buf ) ;
    }

    public static void print( byte[] buf ) {
        printBuffer( buf, buf.length ) ;
    }

    public static void printBuffer( byte[] buf ) {
        printBuffer( buf, buf.length ) ;
    }

    public static void printBuffer( byte[] buf, int length ) {
        if ( !debug ) {
            return ;
        }

        // A sixteen-character buffer for the ASCII column; it is cleared before each new row so
        // that a short last row does not show leftover characters.
        StringBuffer sb = new StringBuffer( "                " ) ;
        System.out.print( "; 00000000: " ) ;
        for ( int i = 0; i < length; i++ ) {
            // Every sixteen bytes the previous row is closed, and a new row starts with its offset
            // as eight hex digits, for example "; 00000010: " at byte 16.
            if ( i % 16 == 0 && i != 0 ) {
                System.out.println( new StringBuffer( "[" ).append( sb ).append( "]" ).toString() ) ;
                System.out.print( "; " ) ;
                hexPrint( i, 8 ) ;
                System.out.print( ": " ) ;
                for ( int j = 0; j < 16; j++ ) {
                    sb.setCharAt( j, ' ' ) ;
                }
            }
            hexPrint( buf[ i ], 2 ) ;
            System.out.print( " " ) ;
            // Bytes from 0x20 to 0x7f appear as themselves; other values, including negative
            // bytes, appear as '.'.
            if ( buf[ i ] >= 0x20 && buf[ i ] <= 0x7f ) {
                sb.setCharAt( i % 16, ( char ) buf[ i ] ) ;
            } else {
                sb.setCharAt( i % 16, '.' ) ;
            }
        }
        // Pads a short last row so its ASCII column lines up. With 20 bytes, the 4 bytes on the
        // last row are followed by 12 blank three-space cells. A zero-length buffer prints 16
        // blank cells and an empty bracket.
        if ( ( ( length % 16 ) != 0 ) || length == 0 ) {
            for ( int i = 0; i < 16 - ( length % 16 ); i++ ) {
                System.out.print( "   " ) ;
            }
        }
        System.out.println( new StringBuffer( "[" ).append( sb ).append( "]" ).toString() ) ;
    }

    public static void printTrace( Throwable e ) {
        if ( !debug ) {
            return ;
        } else {
            // Exceptions print their full stack trace; other throwables, such as Errors, print
            // only their toString text through print.
            if ( e instanceof Exception ) {
                e.printStackTrace() ;
            } else {
                print( e.toString() ) ;
            }
        }
    }

    public static void setDebug( boolean d ) {
        debug = d ;
    }
}
