/*
 * Draws a Path in one of two modes chosen at construction: directly through a PathNode, or by
 * resampling the path on each draw into coordinates and normals for a MeshNode whose paint carries
 * a PathShader. setPath creates the needed child node on first use, and draw does nothing until
 * that node exists.
 */
package graphics.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import draw.DrawNodes;
import draw.PathSampler;
import shader.PathShader;
import util.PathUtils;

import java.util.ArrayList;

public class DrawPathNode extends DrawNodes.Node {

    public DrawNodes.MeshNode meshNode = null;
    public DrawNodes.PathNode pathNode = null;

    public boolean meshMode = false;

    public Path path;

    public final PathSampler pathSampler = new PathSampler();

    public void setPath(Path path) {
        if (meshMode) {
            if (meshNode == null) {
                // The mesh node gets its own Paint holding the shader; the paint given to the
                // constructor is not used in this branch.
                final Paint paint = new Paint();
                PathShader shader = new PathShader();
                paint.setShader(shader);

                meshNode = new DrawNodes.MeshNode(paint);
            }
            // In mesh mode the path is only stored; sampling waits until draw.
            this.path = path;
        } else {
            if (pathNode == null) {
                pathNode = new DrawNodes.PathNode(paint);
            }

            pathNode.setPath(path);
        }
    }

    public DrawPathNode(Paint paint, boolean meshMode) {
        super(paint);

        // meshMode picks the branch in setPath and draw; changing the public field after setPath
        // leaves the other child node null until setPath runs again.
        this.meshMode = meshMode;
    }

    @Override
    public String getName() {
        return "drawPathOrMeshNode";
    }

    @Override
    public void draw(Canvas canvas) {
        if (meshMode) {
            // mesh mode: sample the path into mesh data on every draw
            if (meshNode != null && path != null) {
                // The stored Path is converted and resampled on every draw, so edits to that Path
                // object show on the next draw.
                ArrayList pts = PathUtils.toPointList(path);
                pathSampler.sample(pts, 20, 3, true);
                meshNode.setXs(pathSampler.getXs());
                meshNode.setYs(pathSampler.getYs());

                meshNode.setNormals(pathSampler.getNormals());

                meshNode.draw(canvas);
            }
        } else {
            if (pathNode != null) {
                pathNode.draw(canvas);
            }
        }
    }
}
