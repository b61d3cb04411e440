/*
 * Splits several named sets into the disjoint regions of a Venn diagram, each keyed by the sorted,
 * comma-joined names of the sets sharing its elements. getOverlap starts with the first set alone
 * and folds in every other set through getSeveralSetOvelap, which intersects the new set with each
 * region found so far via getPairSetOverlap. The sets held in inSetHashMap are cut down in place
 * along the way. getOverlapSetStringKey builds keys in the same form for looking up a region.
 */
package brasalor.bioDoer.JJplot2Toolkit.WonderfulVenn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 输入多个集合，计算各集合组合的独有部分（Venn图的各区域）
 * 组合名为排序后用逗号连接的集合名
 */
public class GetOverlapSets {
    private HashMap<String, HashSet<String>> inSetHashMap;

    public HashMap<String, HashSet<String>> getInSetHashMap() {
        return inSetHashMap;
    }

    public void setInSetHashMap(HashMap<String, HashSet<String>> inSetHashMap) {
        this.inSetHashMap = inSetHashMap;
    }

    /**
     * An empty map makes the first next call throw NoSuchElementException. Input order follows
     * HashMap iteration, but sorted keys make region names independent of it; regions that end up
     * empty stay in the result as empty sets.
     */
    public HashMap<String, HashSet<String>> getOverlap() {
        Iterator<String> setNameIterator = this.inSetHashMap.keySet().iterator();
        HashMap<String,HashSet<String>> curSetMap = new HashMap<>();
        String firstSetName = setNameIterator.next();
        curSetMap.put(firstSetName,this.inSetHashMap.get(firstSetName));
        while (setNameIterator.hasNext()){
            String curName = setNameIterator.next();
            curSetMap = getSeveralSetOvelap(curSetMap,curName,this.inSetHashMap.get(curName));
        }
        return curSetMap;
    }

    /**
     * For each existing region R, elements shared with new set S move to key R plus S, and the
     * rest stay under R. S is the same object every round and shrinks as regions take its
     * elements, so its final entry holds only elements found in no earlier set. Example: region
     * A={0,1,2,7} with S=B={3,2,7,B} gives A={0,1}, B={3,B}, A,B={2,7}.
     */
    private HashMap<String, HashSet<String>> getSeveralSetOvelap(HashMap<String, HashSet<String>> curSetMap, String newTitle, HashSet<String> newSet) {
        HashMap<String, HashSet<String>> returnHashMap = new HashMap<>();
        for (String curSetTitle : curSetMap.keySet()) {
            PairOverlapResult curPor = getPairSetOverlap(curSetMap.get(curSetTitle), newSet);
            returnHashMap.put(curSetTitle,curPor.returnA);
            returnHashMap.put(newTitle,curPor.returnB);
            // 将新集合名加入组合名，排序后作为交集的键
            String[] names = curSetTitle.split(",");
            String[] fixedNames = new String[names.length + 1];
            int curSize = names.length;
            System.arraycopy(names,0,fixedNames,0,curSize);
            fixedNames[curSize] = newTitle;
            // Sorting keeps keys canonical, so A,B,C results whichever order the sets arrive in.
            Arrays.sort(fixedNames);
            StringBuilder titleSb = new StringBuilder();
            for(String iterTitle:fixedNames){
                titleSb.append(iterTitle);
                titleSb.append(",");
            }
            // Drops the trailing comma the loop leaves.
            titleSb.deleteCharAt(titleSb.length()-1);
            returnHashMap.put(titleSb.toString(),curPor.commAB);
        }

        return returnHashMap;
    }

    /**
     * Returns the intersection as a new set but removes it from both arguments in place, so
     * returnA and returnB are the very objects passed in.
     */
    private PairOverlapResult getPairSetOverlap(HashSet<String> inSetA, HashSet<String> inSetB) {
        HashSet<String> commAB = new HashSet<>();
        commAB.addAll(inSetA);
        commAB.retainAll(inSetB);

        inSetA.removeAll(commAB);
        inSetB.removeAll(commAB);
        PairOverlapResult por = new PairOverlapResult();
        por.returnA = inSetA;
        por.returnB = inSetB;
        por.commAB = commAB;
        return por;
    }

    class PairOverlapResult {
        HashSet<String> returnA;
        HashSet<String> returnB;
        HashSet<String> commAB;
    }
    // 生成与getOverlap结果中相同格式的组合键
    public static String getOverlapSetStringKey(String... title) {
        StringBuilder curSb = new StringBuilder();
        // Sorts the caller's array in place; with no titles, deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        Arrays.sort(title);
        for(String curTitle:title){
            curSb.append(curTitle);
            curSb.append(",");
        }
        curSb.deleteCharAt(curSb.length()-1);
        return curSb.toString();
    }

    /**
     * Four small sets that all share element 7 and print their regions to stderr; 7 ends up alone
     * in region A,B,C,D.
     */
    public static void main(String[] args) throws Exception {
        HashSet<String> curA = new HashSet<>();
        curA.add("0");
        curA.add("1");
        curA.add("2");
        curA.add("7");

        HashSet<String> curB = new HashSet<>();
        curB.add("3");
        curB.add("2");
        curB.add("7");
        curB.add("B");

        HashSet<String> curC = new HashSet<>();
        curC.add("4");
        curC.add("5");
        curC.add("7");
        curC.add("C");

        HashSet<String> curD = new HashSet<>();
        curD.add("1");
        curD.add("3");
        curD.add("7");
        curD.add("D");

        HashMap<String,HashSet<String>> curHashMap = new HashMap<>();
        curHashMap.put("A",curA);
        curHashMap.put("B",curB);
        curHashMap.put("C",curC);
        curHashMap.put("D",curD);
        GetOverlapSets gos = new GetOverlapSets();
        gos.setInSetHashMap(curHashMap);
        HashMap<String, HashSet<String>> returnHasMap = gos.getOverlap();
        for (String key:returnHasMap.keySet()) {
            System.err.println(key+"\t"+returnHasMap.get(key));
        }
    }
}
