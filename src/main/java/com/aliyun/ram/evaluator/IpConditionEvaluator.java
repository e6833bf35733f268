package com.aliyun.ram.evaluator;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The IpAddress operators. Each policy value is an IPv4 or IPv6 address or a CIDR block
 * ("10.0.0.0/24"). The plain operators leave out the two borders of a block, its first (network)
 * and last (broadcast) address; the IncludeBorder forms count them too. A block of one or two
 * addresses (/32, /31 in IPv4) has no border to leave out, and a single address always matches
 * itself.
 */
public class IpConditionEvaluator implements BaseEvaluator {

    private final boolean inRange;
    private final boolean includeBorder;

    /**
     * @param inRange       true for IpAddress, false for NotIpAddress
     * @param includeBorder whether the first and last address of a block belong to it
     */
    public IpConditionEvaluator(boolean inRange, boolean includeBorder) {
        this.inRange = inRange;
        this.includeBorder = includeBorder;
    }

    @Override
    public boolean evaluate(List<String> valueList, String requestValue) {
        byte[] ip = parseAddress(requestValue);
        if (ip == null) {
            return false;
        }
        boolean matched = false;
        for (String block : valueList) {
            if (block != null && contains(block.trim(), ip)) {
                matched = true;
                break;
            }
        }
        return inRange == matched;
    }

    private boolean contains(String block, byte[] ip) {
        String[] parts = block.split("/", 2);
        byte[] network = parseAddress(parts[0]);
        if (network == null || network.length != ip.length) {
            return false;
        }
        int bits = ip.length * 8;
        int prefix;
        try {
            prefix = parts.length == 2 ? Integer.parseInt(parts[1]) : bits;
        } catch (NumberFormatException e) {
            return false;
        }
        if (prefix < 0 || prefix > bits) {
            return false;
        }
        int hostBits = bits - prefix;
        BigInteger address = new BigInteger(1, ip);
        if (!address.shiftRight(hostBits).equals(new BigInteger(1, network).shiftRight(hostBits))) {
            return false;
        }
        if (includeBorder || hostBits < 2) {
            return true;
        }
        BigInteger host = address.subtract(address.shiftRight(hostBits).shiftLeft(hostBits));
        return host.signum() != 0 && !host.equals(BigInteger.ONE.shiftLeft(hostBits).subtract(BigInteger.ONE));
    }

    /**
     * Reads an IPv4 dotted quad or an IPv6 literal; anything else (host names included, which are
     * never looked up) gives null.
     */
    private static byte[] parseAddress(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.indexOf(':') >= 0) {
            try {
                // a literal with ':' is parsed as IPv6 and never resolved
                return InetAddress.getByName(text).getAddress();
            } catch (UnknownHostException e) {
                return null;
            }
        }
        String[] octets = text.split("\\.", -1);
        if (octets.length != 4) {
            return null;
        }
        byte[] address = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (!octets[i].matches("\\d{1,3}") || Integer.parseInt(octets[i]) > 255) {
                return null;
            }
            address[i] = (byte) Integer.parseInt(octets[i]);
        }
        return address;
    }
}
