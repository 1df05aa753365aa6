"""Stand-in for the app's site, which can't be had here: answers the app's calls from a JSON file
of settings, stories, slider, adverts and blogs, and keeps and prints the reports it receives.
Run: python3 stubs/site_server.py DATA.json [PORT]   (listens on 127.0.0.1, port 8080 by default)"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

data = json.load(open(sys.argv[1], encoding="utf-8"))
adverts = sorted(data["adverts"], key=lambda advert: advert["date"], reverse=True)
reports = []


def fields(item, names):
    return {name: item[name] for name in names}


def page(items, query):
    number = int(query.get("page", ["1"])[0])
    return items[(number - 1) * 10:number * 10]


def find(items, query):
    return next((item for item in items if str(item["id"]) == query.get("id", [""])[0]), None)


class Site(BaseHTTPRequestHandler):
    def answer(self, body, status=200):
        text = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(text)))
        self.end_headers()
        self.wfile.write(text)

    def do_GET(self):
        url = urlparse(self.path)
        path, query = url.path.strip("/"), parse_qs(url.query)
        if path == "home":
            return self.answer(fields(data, ("settings", "stories", "slider")))
        if path == "adverts":
            return self.answer([{k: v for k, v in a.items() if k not in ("content", "gallery")} for a in page(adverts, query)])
        if path == "blogs":
            return self.answer([fields(blog, ("id", "title", "image")) for blog in page(data["blogs"], query)])
        advert = find(adverts, query) if path == "advert" else None
        if advert:
            related = [fields(a, ("id", "title", "image")) for a in adverts if a["cat_id"] == advert["cat_id"] and a is not advert]
            return self.answer(dict(advert, related=related[:5]))
        blog = find(data["blogs"], query) if path == "blog" else None
        if blog:
            return self.answer(fields(blog, ("id", "title", "content")))
        self.answer({"message": "not found"}, 404)

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        if urlparse(self.path).path.strip("/") != "report":
            return self.answer({"message": "not found"}, 404)
        report = {name: form.get(name, [""])[0] for name in ("id", "reason")}
        reports.append(report)
        print("report %d: advert %s, reason: %s" % (len(reports), report["id"], report["reason"]), flush=True)
        self.answer({"message": "Thank you, your report was received."})


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 8080), Site).serve_forever()
