/*
 * Reply with two independent lists, lineInfo of LineInfo and lines of CharterLine; either may be
 * null if the server leaves it out.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.CharterLine;
import net.dorlevik.etrip.vo.LineInfo;

public class GetLineResponse extends HttpResponse {

    private List<LineInfo> lineInfo;
    private List<CharterLine> lines;

    public List<LineInfo> getLineInfo() {
        return lineInfo;
    }

    public List<CharterLine> getLines() {
        return lines;
    }
}
