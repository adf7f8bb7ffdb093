/*
 * A fixed-size bit set stored in 64-bit words, where bit i is bit (i & 63) of word i >> 6. Its
 * size is set at construction: isSet answers false past the last word. Bits are only changed
 * through the words array, which is protected or passed in. equals treats missing words as zero,
 * and toArray and join list set indices in ascending order.
 */
package app.ui;

public class LongBitSet implements Cloneable {
    protected long[] words;

    public LongBitSet() {
	this(64);
    }

    /**
     * Uses the given array as is, without copying it.
     */
    public LongBitSet(long[] words)  {
	this.words = words;
    }

    public LongBitSet(int nbits)  {
	// Rounds up to whole words: 64 bits gives 1 word, 65 gives 2, and 0 gives an empty array.
	this.words = new long[((nbits-1) >> 6) + 1];
    }

    private final long bit(int bitIndex) {
	return 1L << (bitIndex & ((1<<6)-1));
    }

    /**
     * Copies the word array so the clone and the original never share bits.
     */
    public Object clone() {
	try {
	    LongBitSet s = (LongBitSet)super.clone();
	    s.words = new long[words.length];
	    System.arraycopy(words, 0, s.words, 0, words.length);
	    return s;
	} catch (CloneNotSupportedException e) {
	    // this should never happen
	    throw new InternalError();
	}
    }

    /**
     * Counts set bits word by word, skipping zero words.
     */
    public int cardinality() {
	int sum = 0;
	for (int i=words.length-1; i >= 0; i--)
	    if (words[i] != 0) {
		for (int j=63; j >= 0; --j) {
		    if ((words[i] & (1L << j)) != 0)
			sum++;
		}
	    }
	return sum;
    }

    public boolean equals(Object obj) {
	if ((obj == null) || !(obj instanceof LongBitSet))
	    return false;
	LongBitSet set = (LongBitSet) obj;
        
	// Sets of different lengths are equal when the extra words of the longer one are all zero.
	int n = Math.min(words.length, set.words.length);
        
	// Process all words which are in both bit-sets
	for (int i = n; i-- > 0;)
	    if (words[i] != set.words[i])
		return false;
        
	// Check for words in this which are not in obj
	if (words.length > n) {
	    for (int i = words.length; i-- > n;)
		if (words[i] != 0)
		    return false;
	} else if (set.words.length > n) { // Check for words in obj not in this
	    for (int i = set.words.length; i-- > n;)
		if (set.words[i] != 0)
		    return false;
	}
	return true;
    }

    public boolean isSet(int bitIndex) {
	int i = wordIndex(bitIndex);
	if (i >= words.length)
	    return false; // out of bounds
	return ((words[i] & bit(bitIndex)) != 0);
    }

    /**
     * Example: words[0] = 5, binary 101, gives {0, 2}, and join(",") gives "0,2".
     */
    public int[] toArray() {
	int[] r = new int[cardinality()];
	int k = 0;
	for (int i=0; i<words.length<<6;i++)
	    if (isSet(i))
		r[k++]=i;
	return r;
    }
    public String toString() {
	return join(",");
    }

    public String join(String s) {
	String a = "";
	for (int i=0; i<words.length<<6;i++)
	    if (isSet(i)) {
		if (a.length()>0)
		    a = a + s;
		a = a + i;
	    }
	return a;
    }

    private final int wordIndex(int bitIndex) {
	return bitIndex >> 6;
    }

}
